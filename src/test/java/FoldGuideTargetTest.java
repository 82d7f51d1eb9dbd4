import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * Folds through stubs/mcff, which the test run puts first on PATH.
 */
public class FoldGuideTargetTest {

    static final String guide = "UGAGGUAGUAGGUUGUAUAGUU";
    // Fully complementary to guide bases 2-22, then an A facing guide base 1
    static final String site  = "GGGAAAGGGAACUAUACAACCUACUACCUCAUUU";

    private static String run( String... argv ) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut( new PrintStream( buffer, true ) );
        try {
            FoldGuideTarget.main( argv );
        } finally {
            System.setOut( out );
        }
        return buffer.toString();
    }

    @Test
    public void printsTheDuplexAtASeedMatch() {
        assertEquals( "5'-gggaaagggaacuauacaaccuacuaccucA-3' target [0-30] \n"
                    + "            |||||||||||||||||||||     Static 8-mer deltaG:-47.5 A:3 B:3 C:3 D:4 miscore:30.00\n"
                    + "3'----------uugauAUGUUGgauGAUGGAGU-5' guide bridge:3 suppBps:6 extBps:10 suppGU:0 bulgeNtsSupp:0 bulgesTarget:0 bulgesGuide:0\n",
                      run( guide, site ) );
        assertEquals( "no seed matching\n", run( guide, "GGGAAAGGGAACUAUACAACCUACUACCUGAUUU" ) );
    }

    @Test
    public void prettyAndDataPrintCarrySeedAndEnergy() {
        MiRISCDuplex duplex = new MiRISCDuplex( new Guide( guide ), new Target( site ), 0, 30 );

        assertTrue( duplex.prettyPrint( "\n", " " ).contains( "Static 8-mer (-47.5 kcal/mol)" ) );
        assertTrue( duplex.dataPrint().startsWith( "static, 8-mer, -47.5, A: 3, B: 3, C: 3, D: 4, " ) );
    }
}
