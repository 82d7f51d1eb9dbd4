/**
 * The sequence record shared by guides and targets.
 */
public interface RNA {
    public String getAccession();
    public String getSequence();
    public String getReference();
    public String getName();
    public int getLength();
    public String getInfo();
    public String getRegion( int start, int end );
    public String getId();
    public double getKd();
    public double getKcat();
    public void setSequence( String seq );
    public void setName( String name );
    /**
     * Start and end set the window a duplex uses. Implementations may ignore them.
     */
    public void setStart( int start );
    public void setId( String id );
    public void setEnd( int end );
}
