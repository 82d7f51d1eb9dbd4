/**
 * A microRNA guide. Its start/end setters do nothing, and its kinetic constants are 0.
 */
public class MicroRNA extends Transcript implements GuideRNA {
    
    public String getSeedReverseComplement() {
	// Uses the complement map, which requires guide bases at indices 1..4 to be keys.
	return Character.toString( RNADuplex.complement.get(getSequence().charAt(4)) ) +
	       Character.toString( RNADuplex.complement.get(getSequence().charAt(3)) ) +
	       Character.toString( RNADuplex.complement.get(getSequence().charAt(2)) ) +
	       Character.toString( RNADuplex.complement.get(getSequence().charAt(1)) );
    }

    public char getg(int pos) {
	return getSequence().charAt(pos);    
    }

    public char getg1() {
	return getSequence().charAt(0);    
    }

    public double getKcat() {
        return 0.0d;
    }

    public double getKd() {
        return 0.0d;
    }

    public void setStart( int start ) {}

    public void setEnd( int end ) {}

    public String getInfo() {
        return getId();
    }

    public MicroRNA() {
        type = "miR";
    }
    
    public MicroRNA(String sequence) {
        type = "miR";
        setSequence(sequence);
        setLength(sequence.length());
    }
    
    public String toString() {
        String fasta = "";
        fasta = fasta + ">" + getId() + " " + getAccession() + " " + getOrganism() + " " + getName() + "\n";
        fasta = fasta + getSequence();
        return fasta;
    }

    /**
     * Matches by accession substring, as an overload of equals.
     */
    public boolean equals(MicroRNA rna) {
        return getAccession().contains(rna.getAccession());
    }
}
