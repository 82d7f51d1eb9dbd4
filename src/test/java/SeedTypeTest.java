import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class SeedTypeTest {

    /**
     * Types a hand-written fold: '(' pairs A:U, '{' pairs G:U, the guide is all U.
     */
    private static String seed( String targetState, String guideState, boolean t1A ) {
        String strand = targetState.replace( '(', 'A' ).replace( '{', 'G' ).replace( '.', 'C' );
        String antiStrand = "U".repeat( guideState.length() );
        RNADuplex duplex = new RNADuplex( strand, antiStrand, targetState + "  " + guideState + " -5.000" );
        return MiRISCDuplex.determineSeedType( duplex, t1A );
    }

    @Test
    public void seedTypes() {
        assertEquals( "8-mer", seed( "(((((((", ")))))))", true ) );
        assertEquals( "7-mer-m8", seed( "(((((((", ")))))))", false ) );
        assertEquals( "1-bulge", seed( "((.(((((", ")))))))", true ) );
        assertEquals( "7-mer-A1", seed( ".((((((", "))))))." , true ) );
        assertEquals( "6-mer", seed( ".((((((", "))))))." , false ) );
        assertEquals( "6-mer-offset", seed( "((((((.", ".))))))", false ) );
        assertEquals( "non-canonical", seed( "..(((((", "))..)))", true ) );
    }

    @Test
    public void guUInSeedCountsAsPair() {
        // Guide index 2 wobbles with target index 4, after an unpaired guide index 0.
        assertEquals( "6-mer-offset", seed( "(((({(.", ".))))))", false ) );
    }

    @Test
    public void seedScoreOrder() {
        String [] labels = { "8-mer", "7-mer-m8", "7-mer-A1", "6-mer", "6-mer-offset", "1-bulge", "non-canonical", "unknown", "8mer" };
        for (int i = 0; i < labels.length; i++) {
            assertEquals( i, MiRISCDuplex.seedScore( labels[i] ) );
        }
    }

    @Test
    public void miScoreNests() {
        assertEquals( 30.0, MiRISCDuplex.miScore( 3, 3, 3 ), 1e-9 );
        assertEquals( 20.0, MiRISCDuplex.miScore( 0, 3, 3 ), 1e-9 );
        assertEquals( 10.0, MiRISCDuplex.miScore( 3, 3, 0 ), 1e-9 );
        assertEquals( 0.0, MiRISCDuplex.miScore( 3, 0, 3 ), 1e-9 );
    }
}
