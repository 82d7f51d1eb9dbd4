import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class RNADuplexTest {

    // Target AUGAAGC and guide GUUACA: target base 4 and guide base 3 are bulged, G5:U1 wobbles.
    private RNADuplex duplex() {
        return new RNADuplex( "AUGAAGC", "GUUACA", ".(((.((  ))).)) -3.250" );
    }

    @Test
    public void stateLineGivesEnergyPairsAndBulges() {
        RNADuplex duplex = duplex();

        assertEquals( -3.25, duplex.getFreeEnergy(), 1e-9 );
        assertEquals( ".(((.{(  )}).))", duplex.getState() );
        assertEquals( 1, duplex.getNumberOfBulgesInStrand() );
        assertEquals( 1, duplex.getNumberOfBulgesInAntiStrand() );
    }

    @Test
    public void partnersAreReadByGuidePosition() {
        RNADuplex duplex = duplex();

        assertEquals( 2, duplex.getPartner( 4 ) );
        assertEquals( null, duplex.getPartner( 3 ) );
        assertEquals( '}', duplex.getBasePairType( 1 ) );
    }

    @Test
    public void reverseComplement() {
        assertEquals( "GCUUCAU", RNADuplex.reverseComplement( "AUGAAGC" ) );
    }
}
