import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Sites for guide UGAGGUAGUAGGUUGUAUAGUU, folded through stubs/mcff; the window is target 0-30.
 */
public class MiRISCDuplexTest {

    static final String guide = "UGAGGUAGUAGGUUGUAUAGUU";

    private static MiRISCDuplex fold( String target ) {
        return new MiRISCDuplex( new Guide( guide ), new Target( target ), 0, 30 );
    }

    @Test
    public void modulesAreReadByGuidePosition() {
        // CCA faces guide indices 7-9 and pairs none of them; a G faces guide base 1.
        MiRISCDuplex duplex = fold( "GGGAAAGGGAACUAUACAACACCCUACCUCGUUU" );

        assertEquals( "7-mer-m8", duplex.getSeedType() );
        assertEquals( 0, duplex.getModuleA() );
        assertEquals( 3, duplex.getModuleB() );
        assertEquals( 3, duplex.getModuleC() );
        assertEquals( 0 + 3 + 3 + 7, duplex.cheapScore(), 1e-9 );
    }

    @Test
    public void unpairedGuide15BesidePairedGuide16() {
        // A C faces guide index 15 and leaves it unpaired.
        MiRISCDuplex duplex = fold( "GGGAAAGGGAACUACACAACCUACUACCUCAUUU" );

        assertEquals( 5, duplex.getSupplementary() );
        assertEquals( 2, duplex.getModuleC() );
    }
}
