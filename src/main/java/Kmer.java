/**
 * A k-mer string with a mutable count.
 */
public class Kmer implements Comparable<Kmer> {

    private String kmer;
    private int frequency;

    public Kmer( String kmer, int frequency ) {
        this.kmer = kmer;
        this.frequency = frequency;
    }

    public String getKmer() {
        return kmer;
    }

    public int getFrequency() {
        return frequency;
    }
    
    public void setFrequency( int frequency ) {
        this.frequency = frequency;
    }

    /**
     * Orders by the k-mer text only, so frequency plays no part in sorting.
     */
    public int compareTo( Kmer kmer ) {
        return this.kmer.compareTo( kmer.kmer );
    }

    public String toString() {
        return getKmer() + "(" + getFrequency() + ")";
    }
}
