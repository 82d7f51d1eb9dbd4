import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

public class GuideTest {

    @Test
    public void microRNASeedAndFasta() {
        MicroRNA mir = new MicroRNA( "UGAGGUAGUAGGUUGUAUAGUU" );
        mir.setId( "let-7a" );
        mir.setAccession( "MIMAT0000062" );
        mir.setOrganism( "hsa" );
        mir.setName( "let-7a-5p" );

        assertEquals( "CCUC", mir.getSeedReverseComplement() );
        assertEquals( ">let-7a MIMAT0000062 hsa let-7a-5p\nUGAGGUAGUAGGUUGUAUAGUU", mir.toString() );
    }

    @Test
    public void kmersSortByTextNotFrequency() {
        List <Kmer> kmers = new ArrayList <Kmer> ();
        kmers.add( new Kmer( "UUA", 1 ) );
        kmers.add( new Kmer( "AAC", 9 ) );
        kmers.add( new Kmer( "GCU", 5 ) );
        Collections.sort( kmers );

        assertEquals( "[AAC(9), GCU(5), UUA(1)]", kmers.toString() );
    }
}
