import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * A duplex of a strand and an antiStrand described by a dot bracket state.
 * <pre>
 * Paired bases are written with (), &lt;&gt; or {}; G-U pairs are marked with {}.
 * </pre>
 */
public class RNADuplex {
	
	//Constants used for pairing
	static final String parent5 = "(<{";
	static final String parent3 = ")>}";
	static final char csingle = '.';
	static final String ssingle = ".";
	static final String regxsingle = "\\.";
	
	//G-U gu pair
	static final char cgu5 = '{';
	static final char cgu3 = '}';
	static final String sgu5 = "{";
	static final String sgu3 = "}";
	
	//Canonical ca5, ca3
	static final char ccanonical5 = '(';
	static final char ccanonical3 = ')';
	static final String scanonical5 = "(";
	static final String scanonical3 = ")";
	
	//Non-Canonical nca5, nca3
	static final char cnonCanonical5 = '<';
	static final char cnonCanonical3 = '>';
	static final String snonCanonical5 = "<";
	static final String snonCanonical3 = ">";
	
	//Constants used for pairing
	static final String sCanonicalGU5 = "({";
	static final String sCanonicalGU3 = ")}";
	static final String bp5 = parent5;
	static final String bp3 = parent3;
	static final String guBps = "GUGTG";
	static final String canonicalBps = "AUATA CGC";
	
	protected Double freeEnergy;

	/**
	 * Watson Crick complements (A-U, G-C) keyed by base, the map form of complement(c)
	 */
	public static final Map<Character, Character> complement = Map.of('A', 'U', 'C', 'G', 'G', 'C', 'U', 'A');
	
	/**
	 * Get Watson Crick complement (A-U, G-C)
	 * @param c the character to be complemented
	 * @return the complement character
	 */
	public static Character complement(Character c){
		switch(c){
		case 'A':
			return 'U';
			
		case 'C':
			return 'G';
			
		case 'G':
			return 'C'; 
			
		case 'U':
			return 'A';
			
		default:
			return ' ';
		}
	}
	
	/**
	 * Get the reverse of a string
	 * @param str the string to be reversed
	 * @return the reversed string
	 */
	public static String reverse(String str){
		String result = "";
		
		for(int i = str.length() - 1; i >= 0; i--)
			result += str.charAt(i);
		
		return result;
	}
	
	/**
	 * Get the reverse complement of a string
	 * @param str String
	 * @return String the complement of the reversed string
	 */
	public static String reverseComplement(String str){
		String complementStr = "";
		
		for(int i = 0; i < str.length(); i++)
			complementStr += complement(str.charAt(i));
		
		return reverse(complementStr);
	}
	
	/**
	 * Terminate execution. 
	 * @param s the message to print
	 * @param level the exit status
	 */
	public static void stop(String s, int level){
		System.out.println(s);
		System.exit(level);
	}
	
	/**
	 * Rebuilds `state` so that the strand part is padded with '.'s and reversed,
	 * and fills the index, base pair and base pair type maps.
	 */
	public void buildIndex(){
		// The state is expected as strand part, one space, then antiStrand part, so split(" ")
		// puts the antiStrand part at index 2; a double space there would shift it.
		String[]strs=state.split(" ");
		String s5 = strs[0];
		String s3 = strs[2];
		int length5 = s5.length();
		String dotBracket = s5 + "  " + s3;
		String str = "", str3 = "";
		Stack stack = new Stack();
		index = new HashMap<Integer,Integer>();
		basePairs = new HashMap<Integer,Integer>();
		basePairTypes = new HashMap<Integer, Character>();
		
		int i = 0, j = 0, k = 0, next = 0, prev = 0;
		Character c;
		
		// Only opening symbols and '.' are allowed in the strand part; each opening position is
		// pushed so the matching closing symbol in the antiStrand part pops the innermost open
		// one.
		for(i = 0; i < length5; i++){
			c = s5.charAt(i);
			if(parent5.contains(c.toString()))
				stack.push(i);
			else if(!c.equals(csingle))
				stop("Illegal symbol in dot bracket [" + s5 + "]",1);
		}
		
		next = length5;
		Character c3;
		// j counts only paired antiStrand positions, since it is stepped back for every '.', so
		// index maps the n-th pair, counted from 0, to its antiStrand position.
		for(i = 0; i < s3.length(); i++, j++){
			c3 = s3.charAt(i);
			
			//store parent in bp dictionary
			if(parent3.contains(c3.toString())){
				if(stack.isEmpty()) //Error checker
					stop("Unbalanced dot bracket [" + dotBracket + "]", 1);
				
				prev = (int)stack.pop();
				
				//pad strand with '.'s to enable reversal
				for(k = 0; k < next - prev - 1; k++)
					str += ".";
				
				next = prev;

				basePairs.put(i, prev); //Key:value = location of right parent : location of left parent
				index.put(j,i);
				
				//Add info to the basePairTypes dict
				char s5ToParent = strand.charAt(prev);
				char s3ToParent = antiStrand.charAt(i);

				//G-U base pairs are marked with {}
				if(guBps.contains(Character.toString(s5ToParent) + Character.toString(s3ToParent))){
					str += cgu5;
					str3 += cgu3;
					basePairTypes.put(i, cgu3);
				} else{
					str += s5.charAt(prev); //Add the symbol to s5
					str3 += c3;
					basePairTypes.put(i, c3);
				}
				
			} else if(!c3.equals(csingle))  //Error checker
				stop("Illegal symbol in dot bracket [" + dotBracket + "]",1);
			else{
				str3 += ssingle;
				j--; //because we are padding, which will be removed when reversed
			}
		}
		
		//Pad strand with '.'s to enable reversal
		for(i = 0; i < next ; i++)
			str += ".";
			
		//Reverse the partial dot bracket
		StringBuffer b = new StringBuffer(str);
		str = b.reverse().toString();
		
		// The rebuilt state must keep the original length: both parts plus the two-space
		// separator.
		if(stack.isEmpty()){ //Error check
			if(dotBracket.length() != str.length() + 2 + str3.length()) //Need to account for added space (2)
				stop("Something went wrong with the building of the new dotb " + dotBracket + " " + str + "  " + str3, 1);
		} else
			stop("Unbalanced dot bracket [" + dotBracket + "]", 1);
		
		// The separator becomes two spaces, so calling buildIndex again on this state would not
		// find the antiStrand part at index 2.
		state = str + "  " + str3;
		
	}
	
	protected String state = "";
	protected String strand;
	protected String antiStrand;
	
	//Key: number of the paired base; value: position in antiStrand
	protected Map<Integer, Integer> index;
	
	//Map of paired bases. Key is the position in antiStrand and value is the position in strand
	protected Map<Integer, Integer> basePairs;
	protected Map<Integer, Character> basePairTypes;
	
	public Double getFreeEnergy(){
		return freeEnergy;
	}
	
	public String getState(){
		return state;
	}
	
	public String getStrand(){
		return strand;
	}
	
	public String getAntiStrand(){
		return antiStrand;
	}
	
	public Integer getIndex(int i){
		return index.get(i);
	}
	
	public Integer getPartner(int i){
		// Takes an antiStrand position and returns the strand position paired with it, or null.
		return basePairs.get(i);
	}
	
	public Character getBasePairType(int i) {
		return basePairTypes.get(i);
	}
	
	/**
	 * Bulges are counted by summing the discrepancy between the indices of 
	 * two base pairs.
	 * @return the number of bulges in the strand
	 */
	public int getNumberOfBulgesInStrand(){
		int count = 0, i = 0, start = 0, end = 0, m;
		
		//Find the first parent
		for(i = 0; i < basePairs.size() && !basePairs.containsKey(i); i++)
			start = i + 1;
		
		//Keep track of the most recent entry in the base pairs map
		//It's the right base pair's value
		m = basePairs.get(start);
		
		for(i = start + 1; i < antiStrand.length(); i++){
			//Get the left index for the base pair
			if(basePairs.containsKey(i))
				end = basePairs.get(i);
			else
				continue;
			
			// A gap of more than one strand position between the partners of neighbouring
			// antiStrand pairs counts as one bulge, whatever its length.
			if(Math.abs(end - m) > 1)
				count++;
			
			m = end;
			end = i;
		}
	
		//Bulges at the ends are not counted
		return count;
	}
	
	/**
	 * @return the number of bulges in the antiStrand
	 */
	public int getNumberOfBulgesInAntiStrand(){
		int count = 0, i = 0, start = 0, end = 0;
		
		//Find the first parent
		for(i = 0; i < basePairs.size() && !basePairs.containsKey(i); i++)
			start = i + 1;
	
		end = start;
		for(i = start + 1; i < antiStrand.length(); i++){

			if(basePairs.containsKey(i)){
				if(Math.abs(i - end) > 1)
					count++;
				
				end = i;				
			}
		}
		
		return count;
	}

	public RNADuplex(String strand, String antiStrand, String state){
		this.strand = strand;
		this.antiStrand = antiStrand;
		this.state = state;
		
		
		//Get energy
		String[] s = state.split("-",2);
		String freeEnergyStr = s[1];
		freeEnergyStr = freeEnergyStr.substring(0, freeEnergyStr.indexOf(".")+4);
		this.freeEnergy = -Double.parseDouble(freeEnergyStr);
		// Needs strand and antiStrand set first, since pair types are read from their bases.
		buildIndex();
	}	
	
	@Override
	public String toString(){
		String str = "";
		str += "Index: ";
		str += "{ ";
		for(Integer k: index.keySet())
			str += k + ":" + index.get(k) + " ";
		str += "}\n";
		
		str += "Bps: ";
		str += "{ ";
		for(Integer k: basePairs.keySet()){
			str += k + ":" + basePairs.get(k) + " ";
		}
		str += "}\n";
		
		str += "{ ";
		for(Integer k: basePairTypes.keySet())
			str += k + ":" + basePairTypes.get(k) + " ";
		str+= "}\n";
		
		return str;
	}
}
