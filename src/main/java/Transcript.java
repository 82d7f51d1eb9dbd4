/**
 * Holds descriptive fields of an RNA transcript, filled through the setters or the sequence
 * constructor and read back through plain getters. setStart and setEnd accept positions but store
 * nothing, and getRegion, getInfo, getReference, getKd and getKcat return fixed empty or zero
 * values. toString reports accession, type, length, id and name, leaving out organism and
 * sequence.
 */
public class Transcript implements RNA{
	protected int length;
	protected String type;
	protected String accession;
	protected String name;
	protected String id;
	protected String organism;

	protected String sequence;
	
	public void setLength(int i){
		this.length = i;
	}
	
	public void setType(String s){
		this.type = s;
	}
	
	public void setAccession(String s){
		this.accession = s;
	}
	
	public void setName(String s){
		this.name = s;
	}
	
	public void setId(String s){
		this.id = s;
	}
	
	public void setOrganism(String s){
		this.organism = s;
	}
	
	public void setStart(int i){
		//Nothing to set for a transcript
	}
	
	public void setEnd(int i){
		//Nothing to set for a transcript
	}

	public void setSequence(String s){
		this.sequence = s;
	}
	
	public int getLength(){return length;}
	public String getType(){return type;}
	public String getAccession(){return accession;}
	public String getName(){return name;}
	public String getId(){return id;}
	public String getOrganism(){return organism;}
	public String getSequence(){return sequence;}
	public String getInfo(){return "";}
	public double getKd(){return 0;}
	public double getKcat(){return 0;}
	public String getReference(){return "";}

	public String getRegion(int s, int e){
		return "";
	}
	
	public Transcript(){
		
	}
	
	/**
	 * @param s the sequence, stored in upper case
	 */
	public Transcript(String s){
			setSequence(s.toUpperCase());
			// Only this constructor and setLength set length; setSequence on its own leaves it
			// unchanged, so length and sequence can disagree afterwards.
			setLength(s.length());
	}

	@Override
	public String toString(){
		String str = "";
		str += "{ accession: " + accession + ", ";
		str += "type: " + type + ", ";
		str += "length: " + length + ", ";
		str += "id: " + id + ", ";
		str += "name: " + name + " }\n";
		
		return str;
	}
}
