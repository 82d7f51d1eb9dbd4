/**
 * Wraps a sequence as a Transcript whose getName falls back to "target" when no name is set;
 * toString reads the name field directly, so it prints null instead.
 */
public class Target extends Transcript implements RNA{

	public Target(String sequence){
		super(sequence);
	}
	
	@Override
	public String getName(){
		String name = super.getName();
		if(name == null) return "target";
		return name;
	}
	
	@Override
	public String toString(){
		String str = "";
		str += "{ type: Target, ";
		str += "length: " + getLength() + ", ";
		str += "name: " + name + ", ";
		str += "id: " + id + ", ";
		str += "sequence: " + sequence + " }";
		
		return str;
	}

}
