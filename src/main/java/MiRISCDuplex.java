import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class MiRISCDuplex {

    /**
     * Simulate a siRNA duplex with a target mRNA
     */

    static final int seedLo = 0;
    static final int seedHi = 6;
    static final int seedLength = 7;

    static final int suppLo = 10;
    static final int suppHi = 15;

    static final int guideLo = 0;
    static final int guideHi = 19;

    static final int bridgeMax = 15;

    static final int boxALo = 7;
    static final int boxAHi = 9;

    static final int ALo = 7;
    static final int AHi = 9;
    static final int BLo = 10;
    static final int BHi = 12;
    static final int CLo = 13;
    static final int CHi = 15;
    static final int DLo = 16;
    static final int DHi = 19;

    public static final int MRELength        = 31;
    public static final int cheapSeedLength  = 4;
    /**
     * Lower is a stronger seed. Any unrecognised label, including a misspelt one, scores 8.
     */
    public static int seedScore ( String seedType ) {

        if (seedType.equals("8-mer")) {
            return 0;
        }
        if (seedType.equals("7-mer-m8")) {
            return 1;
        }
        if (seedType.equals("7-mer-A1")) {
            return 2;
        }
        if (seedType.equals("6-mer")) {
            return 3;
        }
        if (seedType.equals("6-mer-offset")) {
            return 4;
        }
        if (seedType.equals("1-bulge")) {
            return 5;
        }
        if (seedType.equals("non-canonical")) {
            return 6;
        }
        if (seedType.equals("unknown")) {
            return 7;
        }

        return 8;
    }

    /**
     * Helper functions
     */

    public static int count( String str, char c ) {
        // Counts occurrences of c by how much the string shrinks when every c is removed, e.g.
        // "((.(" with '(' gives 3.
        return str.length() - str.replace(Character.toString(c),"").length();
    }

    /**
     * The state string is split on spaces: token 0 is the target dot-bracket and token 2 is the
     * guide's. Labels follow the target-based seed definitions.
     */
    public static String determineSeedType( RNADuplex duplex, boolean has_t1_A ) {

        String seedDuplex []   = duplex.getState().split(" ");

        String targetState     = seedDuplex[0];
        String guideState      = seedDuplex[2];

        /*
         * Treat a G:U pair within the seed as a regular pair
         */

        int n1 = guideState.indexOf('}');

        // Only the first G:U ('}') in the guide, and only within index 7, is rewritten as a normal
        // pair on both strands.
        if (n1 > -1 && n1 <= 7) {

            int n2 = duplex.getPartner( n1 );

            guideState  = guideState.substring(0,n1)  + ")" + guideState.substring(n1+1, guideState.length());
            targetState = targetState.substring(0,n2) + "(" + targetState.substring(n2+1,targetState.length());
        }

        // This is a target-based definition,
        // thus the seed is found in the target.

        String seedTarget  = targetState.substring(targetState.length() - seedLength, targetState.length());
        String seedGuide   = guideState.substring(0, seedLength);

        int targetPairCount   = count( seedTarget,  '(' );
        int guidePairCount = count( seedGuide,  ')');

        // Fewer than 6 of the first 7 guide positions paired means the seed is non-canonical,
        // whatever the target shows.
        if (guidePairCount < 6 ) {
            return "non-canonical";
        }

	/*
	 * These are the "big 4" seed types
	 */

        if (guidePairCount == seedLength && targetPairCount == seedLength) {

	    if (has_t1_A) {
                return "8-mer";
            } else {
		return "7-mer-m8";
	    }
        }

	if (guidePairCount == seedLength && targetPairCount == 6) {

	    // A single unpaired target base at index 1 or 2 of the seed window counts as a bulge.
	    // Index 0 is excluded.
	    int bulge = seedTarget.indexOf(".");
	    if (bulge > 0 && bulge < 3) {
		return "1-bulge";
	    }
	}

	/*
	 * The simplest case begins with A1
	 * via complementary base stacking
	 */

        String seedTarget2 = targetState.substring(targetState.length() - seedLength + 1, targetState.length());
        String seedGuide2  = guideState.substring(0, 6);

        int targetPairCount2 = count( seedTarget2, '(' );
        int guidePairCount2  = count( seedGuide2, ')' );
    
        if (targetPairCount2 == 6 && guidePairCount2 == 6) {

            if (has_t1_A) {
                return "7-mer-A1";
            } else {
                return "6-mer";
            }
        }

        /*
         * offset seed 
         */

        String seedTarget3 = targetState.substring(targetState.length() - seedLength, targetState.length() - 1);
        String seedGuide3  = guideState.substring(1, seedLength);

        int targetPairCount3 = count( seedTarget3, '(' );
        int guidePairCount3  = count( seedGuide3, ')' );

        if (targetPairCount3 == 6 && guidePairCount3 == 6) {
            return "6-mer-offset";
        }

	return "unknown";
    }

    /**
     * Software finds best duplex, if any, and then
     * scans alternative suboptimal structures to see
     * if there is a structure having a better seed
     * (lower score) than the minimum free energy structure.
     */

    public void fold( int cutoff ) {

	// dGs and states stay index-aligned. Entry k of each comes from the same output line of mcff.
	LinkedList <Double> dGs = new LinkedList <Double> ();
	LinkedList <String> states = new LinkedList <String> ();

        String t = getTarget();
        String g = getGuide();

        // The first guide base and the last target base are left out of the fold
    
        commandLine = "mcff -s " + t.substring(0, t.length() - 1) + " -sd " + g.substring(1, getGuideLength()) + " -e " + cutoff + " -v -alt 2> /dev/null";
        String args [] = { "mcff", "-s", t.substring(0, t.length() - 1), "-sd", g.substring(1, getGuideLength()), "-e", String.valueOf(cutoff), "-v", "-alt" };

        double mindG = 0;
	int    mcfe  = -1;

        try {

            Process process = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.DISCARD).start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // skip 4 lines of output
            br.readLine();
            br.readLine();
            br.readLine();
            br.readLine();

            String line = "";

            int i = 0;

            while ((line = br.readLine() ) != null ) {

                // The energy is taken after the first '-' and then negated, so "... -12.3" becomes
                // -12.3. Lines without a '-' throw.
                double dG = Double.parseDouble( line.split("-", 2)[1] );
		dG *= -1.0;

		// mcfe ends as the index of the lowest energy. If no energy is below 0 it stays -1.
		if (dG < mindG) {
		    mindG = dG;
		    mcfe  = i;
		}

		dGs.add( dG );
                states.add(line);
		
		i++;
            }

            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

	MFE = mindG;

	// With no structures, MFE stays 0 and the constructor folds again with a larger cutoff.
	if (states.size() == 0) {
	    System.out.println( "MFE is : " + mindG + " == " + MFE + " for " + states.size() + " dotbs" );
	    System.out.println(commandLine);
	    return;
	}

	// An alternative only replaces the transient seed if it beats non-canonical and every earlier
	// alternative.
	int bestscore  = MiRISCDuplex.seedScore("non-canonical");

	for (int k = 0; k < states.size(); k++) {

	    RNADuplex duplex_t = new RNADuplex( t.substring(0,getTargetLength()-1), g.substring(1, getGuideLength()), states.get(k) );
	    String seed = MiRISCDuplex.determineSeedType( duplex_t, gettn() == 'A' );

	    if (k == mcfe) {
		MFESeed = seed;
		MFEState = duplex_t.getState();
		MFEDuplex = duplex_t;
	    } else if (MiRISCDuplex.seedScore(seed) < bestscore) {
		transientDuplex = duplex_t;
		transientSeed = seed;
		transientState = duplex_t.getState();
		// How much more energy the alternative costs than the MFE structure, e.g. -10 vs -12 gives
		// 2.
		transientDeltaG = dGs.get(k) - MFE;
		bestscore = MiRISCDuplex.seedScore(seed);
	    }
	}

	// The duplex counts as dynamic only when a suboptimal structure has a strictly better seed
	// than the MFE one.
	if ( MiRISCDuplex.seedScore(transientSeed) < MiRISCDuplex.seedScore(MFESeed)) {
	    dynamic = true;
	}

	RNADuplex duplex = getDuplex();

        int l, r;

        // Finds the last paired guide position in the seed, counting down from 6.
        for (r = seedHi; duplex.getPartner(r) == null; r--) {};
        Integer bp5 = duplex.getPartner(r); // target-guide base pair where bridge begins as 5' (guide) to 3' (target).

        // Finds the first paired guide position from 10, stopping at 19.
        for (l = suppLo; duplex.getPartner(l) == null && l < guideHi; l++) {};
        Integer bpc = duplex.getPartner(l); // target-guide base pair where bridge ends as 5' (guide) to 3' (target).

        // Unpaired target bases between the two anchors, e.g. partners 25 and 18 give 6.
        bridge = bp5 - bpc - 1;

	supplementary = 0;
	beyondSupplementary = 0;
	supplementaryGU = 0;
	supplementaryBulges = 0;

	// supplementary counts pairs (')' or G:U '}') at guide 10..15. beyondSupplementary counts
	// 10..19.
	for (int bpidx = suppLo; bpidx <= guideHi; bpidx++) {
	    if (")}".contains( String.valueOf( duplex.getBasePairType(bpidx) ) ) ) {
		if (bpidx <= suppHi) {
		    supplementary++;
		}
		beyondSupplementary++;

		if ("}".contains( String.valueOf( duplex.getBasePairType(bpidx) ) ) && bpidx <= suppHi) {
		    supplementaryGU++;
		}
	    }
	}
	
	Integer x = duplex.getPartner(suppLo);    // Partner of 3' most proximal base
	Integer y = duplex.getPartner(suppHi);    // Partner of 3' most distal base
	Integer q = duplex.getPartner(DLo); // Partner of 5' most proximal base
	Integer z = duplex.getPartner(guideHi);    // Partner of 5' most distal base

	int u = 0, v = 0, w = 0;

	if (x != null && y != null) {
	    // Contiguous pairing of guide 10..15 spans 5 target steps. Anything more is bulged target
	    // nucleotides, e.g. 12-5-5 = 2.
	    u = x - y - 5;
	}
	if (q != null && z != null) {
	    // The same check over guide 16..19, where contiguous pairing spans 3 steps.
	    v = q - z - 3;
	}
	if (y != null && q != null) {
	    // Unpaired target bases between the partners of guide 15 and 16.
	    w = y - q - 1;
	}

	supplementaryBulges = u;
	beyondSupplementary -= (u + v + w);

	// The modules count only Watson-Crick ')' pairs. G:U does not count.
	moduleA = 0;
	for (int bpidx = ALo; bpidx <= AHi; bpidx++) {
	    if (duplex.getPartner(bpidx) != null && duplex.getBasePairType(bpidx) == ')') {
		moduleA++;
	    }
	}

	moduleB = 0;
	for (int bpidx = BLo; bpidx <= BHi; bpidx++) {
	    if (duplex.getPartner(bpidx) != null && duplex.getBasePairType(bpidx) == ')') {
		moduleB++;
	    }
	}

	moduleC = 0;
	for (int bpidx = CLo; bpidx <= CHi; bpidx++) {
	    if (duplex.getPartner(bpidx) != null && duplex.getBasePairType(bpidx) == ')') {
		moduleC++;
	    }
	}

	moduleD = 0;
	for (int bpidx = DLo; bpidx <= DHi; bpidx++) {
	    if (duplex.getPartner(bpidx) != null && duplex.getBasePairType(bpidx) == ')') {
		moduleD++;
	    }
	}
    }

    public static double pairingScore = 10.0;

    /**
     * The score is nested: C counts only if B is paired, and A only if B and C are. Full modules
     * give 10+10+10 = 30.
     */
    public static double miScore ( int modA, int modB, int modC ) {

	double miscore = 0.0;

	double A = modA / 3.0;
	double B = modB / 3.0;
	double C = modC / 3.0;

	if (B > 0.0) {
	    miscore += B * MiRISCDuplex.pairingScore;
	    if (C > 0.0) {
		miscore += C * MiRISCDuplex.pairingScore;
		if (A > 0.0) {
		    miscore += A * MiRISCDuplex.pairingScore;
		}
	    }
	}
	
	return miscore;
    }

    /**
     * Configure with MRE-duplex construction
     */

    protected GuideRNA guide;
    protected RNA target;
    protected int tStart, tEnd;
    protected String commandLine;

    public MiRISCDuplex( GuideRNA guide, RNA target, int tStart, int tEnd ) {

	this.guide = guide;
	this.target = target;
	this.target.setStart(tStart);
	this.target.setEnd(tEnd);

	this.tStart = tStart;
	this.tEnd   = tEnd;

	int cutoff = 4;

	// Folds with cutoff 4, 5, and so on, repeating until a structure with nonzero MFE is found.
	while (this.MFE == 0) {
	    fold( cutoff );
	    cutoff++;
	}
    }

    /**
     * The returned value is the module A-C pairs plus the seed-match length, e.g. 7 for a 7-mer.
     */
    public double cheapScore() {

	int cheap = moduleA + moduleB + moduleC;

	int seedScore = MiRISCDuplex.seedScore( this.getSeedType() );

	if (seedScore == 0) {
	    cheap += 8;
	} else if (seedScore > 0 && seedScore < 3) {
	    cheap += 7;
	} else if (seedScore > 2 && seedScore < 6) {
	    cheap += 6;
	} 

	return cheap;
    }

    public double miScore() {
	return MiRISCDuplex.miScore( moduleA, moduleB, moduleC );
    }

    // MFESeed is the seed of the MFE structure;
    // dynamic is true if the transient seed is lower (better score) than the MFE seed

    protected boolean dynamic = false;
    protected String MFESeed = "unknown";
    protected Double MFE = 0.0;
    protected int t8 = -1;
    protected String MFEState = null;
    protected RNADuplex MFEDuplex = null;
    protected String transientSeed = "unknown";
    protected Double transientDeltaG = 0.0;
    protected String transientState = null;
    protected RNADuplex transientDuplex = null;
    protected String region;

    protected int lastSeedBasePair;

    protected int bridge;
    protected int supplementary;
    protected int beyondSupplementary;
    protected int supplementaryGU;
    protected int supplementaryBulges;
    protected int moduleA;
    protected int moduleB;
    protected int moduleC;
    protected int moduleD;

    public String getGuide() {
	return guide.getSequence();
    }

    public int getGuideLength() {
	return guide.getLength();
    }
    public String getTarget() {
	return target.getSequence().substring(tStart,tEnd+1);
    }

    public int getTargetLength() {
	return getTarget().length();
    }
    public char gettn() {
	return getTarget().charAt( getTargetLength() - 1 );
    }

    public int getModuleA() {
	return moduleA;
    }

    public int getModuleB() {
	return moduleB;
    }

    public int getModuleC() {
	return moduleC;
    }

    public int getModuleD() {
	return moduleD;
    }

    /**
     * While dynamic, the seed, energy, state and duplex getters all report the transient structure
     * instead of the MFE one.
     */
    public String getSeedType() {
	if (dynamic) {
	    return transientSeed;
	}
	return MFESeed;
    }

    public double getMFE() {
	if (dynamic) {
	    return MFE + transientDeltaG;
	}
	return MFE;
    }

    public String getState() {
	if (dynamic) {
	    return transientState;
	}
	return MFEState;
    }
    public int getSeedScore() {
	return MiRISCDuplex.seedScore( this.getSeedType() );
    }

    public double getFreeEnergy() {
	if (dynamic) {
	    return transientDuplex.getFreeEnergy();
	}
	return MFEDuplex.getFreeEnergy();
    }

    public String getDynamic() {
	if (dynamic) {
	    return "Dynamic";
	}
	return "Static";
    }

    public RNADuplex getDuplex() {
	if (dynamic) {
	    return transientDuplex;
	} 
	return MFEDuplex;
    }

    public String getRegion() {
	return region;
    }

    public int getSupplementary() { return supplementary; }
    public int getSupplementaryBulges() { return supplementaryBulges; }
    public int getSupplementaryGU() { return supplementaryGU; }
    public int getBeyondSupplementary() { return beyondSupplementary; }
    public int getBridge() { return bridge; }
    
    /**
     * Target is read left to right, guide from its last index backwards. ms is the 1-based guide
     * position used to lowercase supplementary bases.
     */
    public static String barRep( String t, String g, String tState, String gState, String spc, String lnBrk ) {

        /*
         * Build a three-row text alignment, using '-' for gaps
         */
        
        String row1 = "";
        String row2 = "";
        String row3 = "";

        int m = gState.length() - 1;	   
        int n = 0;
        int ms = g.length();

	Integer [] suppNucLocs = { 8, 9, 10, 17, 18, 19, 20, 21, 22, 23, 24, 25 };
	Set <Integer> suppNucSet = new HashSet <Integer> ( Arrays.asList( suppNucLocs ) );

        while (n < t.length()) {

            if (tState.charAt(n) == '.') {

                row1 += Character.toLowerCase(t.charAt(n++));
                row2 += spc;
                row3 += "-";

            } else if ("(<{".contains(Character.toString(tState.charAt(n)))) {

                // A guide bulge is drawn against a target gap, and n does not advance.
                if (gState.charAt(m) == '.') {

                    row1 += "-";
                    row2 += spc;
		    
		    if (suppNucSet.contains(ms)) {
			row3 += Character.toLowerCase(g.charAt(m--));
		    } else {
			row3 += g.charAt(m--);
		    }
                    ms--;

                } else { // bonded pair

                    if (tState.charAt(n) == '(') {

                        row1 += Character.toLowerCase(t.charAt(n++));

                        row2 += "|";

			if (suppNucSet.contains(ms)) {
			    row3 += Character.toLowerCase(g.charAt(m--));
			} else {
			    row3 += g.charAt(m--);
			}
                        ms--;

                    } else {

                        // Matches GU, UG, GT or TG, marking wobble pairs with '!'.
                        if ("GUGTG".contains( "" + t.charAt(n) + g.charAt(m) )) {
                            row2 += "!";
                        } else {
			    row2 += ":";
                        }

                        row1 += Character.toLowerCase(t.charAt(n++));

			if (suppNucSet.contains(ms)) {
			    row3 += Character.toLowerCase(g.charAt(m--));
			} else {
			    row3 += g.charAt(m--);
			}
                        ms--;
                    }
                }
            }
        }

        return row1 + lnBrk + row2 + lnBrk + row3;
    }

    public static String reverse(String str) {
        
        String rev = "";

        for (int i = str.length() - 1; i >= 0; --i) {
            rev += str.charAt(i);
        }

        return rev;
    }

    public String dataPrint() {
        
        String str = "";
	
	if (dynamic) {
	    str += "dynamic, " + getSeedType() + ", " + (MFE + transientDeltaG) + ", ";
	} else {
	    str += "static, " + getSeedType() +  ", " + MFE + ", ";
	}

	str += "A: " + moduleA + ", ";
	str += "B: " + moduleB + ", ";
	str += "C: " + moduleC + ", ";
	str += "D: " + moduleD + ", ";
	str += "miscore: " + String.format("%.2f", miScore()) + ", ";
        str += "bridge: " + bridge + ", ";
	str += "suppBps: " + supplementary + ", ";
	str += "extBps: " + getBeyondSupplementary() + ", ";
	str += "suppGU: " + supplementaryGU + ", ";
	str += "bulgeNtsSupp: " + supplementaryBulges + ", ";
        str += "bulgesTarget: " + getDuplex().getNumberOfBulgesInStrand() + ", ";
        str += "bulgesGuide: " + getDuplex().getNumberOfBulgesInAntiStrand();
	str += "\n";

        return str;
    }

    public String numbersPrint( String lnBrk, String spc ) {
        
        String str = "";
        
        // The ends trimmed for folding are added back around the bar rows.
        String g = getGuide().substring(1, getGuideLength());
        String t = getTarget().substring(0, getTargetLength() - 1);

        String state = getState();
        String pretty = barRep( t, g, state.split(" ", 3)[0], state.split(" ", 3)[2], spc, lnBrk );
        String lines[] = pretty.split(lnBrk);
        
        str += "5'-" + lines[0] + gettn() + "-3'" + spc + target.getName() + spc + "[" + tStart + "-" + tEnd + "]" + spc + target.getInfo() + lnBrk;
        str += spc + spc + spc + lines[1] + spc + spc + spc + spc + spc + getDynamic() + spc + getSeedType() + spc;
	str += "deltaG:" + getMFE() + " A:" + moduleA + " B:" + moduleB + " C:" + moduleC + " D:" + moduleD + " miscore:" + String.format("%.2f", miScore()) + lnBrk;
	str += "3'-" + lines[2] + guide.getSequence().charAt(0) + "-5'" + spc + "guide bridge:" + bridge + " suppBps:" + supplementary + " extBps:" + getBeyondSupplementary() + " suppGU:" + supplementaryGU + " bulgeNtsSupp:" + supplementaryBulges + " bulgesTarget:" + getDuplex().getNumberOfBulgesInStrand() + " bulgesGuide:" + getDuplex().getNumberOfBulgesInAntiStrand();

        return str;
    }

    public String prettyPrint( String lnBrk, String spc ) {
        
        String str = "";
        
        String g = getGuide().substring(1, getGuideLength());
        String t = getTarget().substring(0, getTargetLength() - 1);

        String state = getState();
        String pretty = barRep( t, g, state.split(" ", 3)[0], state.split(" ", 3)[2], spc, lnBrk );
        String lines[] = pretty.split(lnBrk);
        
        str += "5'-" + lines[0] + gettn() + "-3'" + spc + target.getName() + spc + "[" + tStart + "-" + tEnd + "]" + spc + target.getInfo() + lnBrk;
        str += spc + spc + spc + lines[1] + spc + spc + spc + spc + spc + getDynamic() + spc + getSeedType() + spc + "(" + getMFE() + spc + "kcal/mol)" + spc;
	
	str += "bridge:" + bridge + "" + spc;
	str += "supp-bps:" + supplementary + spc;
	str += "supp-GU:" + supplementaryGU + spc;
	str += "bulges-supp:" + supplementaryBulges + spc;
	str += "ext-supp-bps:" + getBeyondSupplementary() + spc;
	str += "bulge-target:" + getDuplex().getNumberOfBulgesInStrand() + spc;
	str += "bulges-guide:" + getDuplex().getNumberOfBulgesInAntiStrand() + spc;
	str += lnBrk;

	str += "3'-" + lines[2] + guide.getSequence().charAt(0) + "-5'" + spc + guide.getInfo() + lnBrk;

        return str;
    }

    public String toString() {
        return numbersPrint("\n"," ");
    }
}
