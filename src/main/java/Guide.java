/**
 * A guide strand that is a Transcript with type "guide".
 */
public class Guide extends Transcript implements GuideRNA {
    
    /**
     * Reads guide indices 4 down to 1, so the sequence needs at least 5 bases. Index 0 is skipped.
     */
    public String getSeedReverseComplement() {
	return Character.toString( RNADuplex.complement(getSequence().charAt(4)) ) +
	       Character.toString( RNADuplex.complement(getSequence().charAt(3)) ) +
	       Character.toString( RNADuplex.complement(getSequence().charAt(2)) ) +
	       Character.toString( RNADuplex.complement(getSequence().charAt(1)) );
    }

    public char getg(int pos) {
	return getSequence().charAt(pos);    
    }

    public char getg1() {
	return getSequence().charAt(0);    
    }

    public Guide() {
        type = "guide";
    }
    
    public Guide( String sequence ) {
        type = "guide";
        setSequence( sequence );
        setLength( sequence.length() );
    }

    public String toString() {
        String str = "";
        str += "{ type: Guide, ";
        str += "length: " + getLength() + ", ";
        str += "name: " + name + ", ";
        str += "id: " + id + ", ";
        str += "sequence: " + sequence + " }";
        return str;
    }

    /**
     * Compares by accession substring, not by sequence. This overloads rather than overrides
     * Object.equals.
     */
    public boolean equals( Guide guide ) {
        return getAccession().contains( guide.getAccession() );
    }
}
