public class FoldGuideTarget {

    /**
     * Prints the message and ends the JVM with the given exit status, so nothing after this call
     * runs.
     */
    public static void stop( String message, int status ) {
        System.out.println( message );
        System.exit( status );
    }

    public static void main( String [] argv ) {

        // Both the guide and the target sequence are required, 5' to 3'. With fewer, the usage
        // line is printed and the program exits with status 0.
        if (argv.length < 2) {
            System.out.println("usage: FoldGuideTarget <5'-guide-sequence-3'> <5'-target sequence-3'>");
            System.exit(0);
        }

        String guideSeq  = argv[0];
        String targetSeq = argv[1];

        Guide  guide  = new Guide( guideSeq );
        Target target = new Target( targetSeq );

        // Determine is seed is present
        String seed = guide.getSeedReverseComplement();
        // The seed is the reverse complement of guide bases 1..4, so a hit is where the target
        // pairs with them.
        int start = target.getSequence().indexOf(seed); // position of seed

        if (start >= 0) {

            // Return coordinates of duplex
            int end = start + 4;
            start = end - MiRISCDuplex.MRELength + 1;
            
            MiRISCDuplex duplex = new MiRISCDuplex( guide, target, start, end);

            // Only seed types that score better than non-canonical (scores 0-5) print the full
            // duplex.
            if (MiRISCDuplex.seedScore(duplex.getSeedType()) < MiRISCDuplex.seedScore("non-canonical")) {
                System.out.println( duplex.toString() );
            } else {
                System.out.println("weak seed: " + duplex.getSeedType());
            }
        } else {
            System.out.println("no seed matching");
        }
    }
}
