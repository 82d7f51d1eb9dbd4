/**
 * An RNA whose individual guide bases can be read by index.
 */
public interface GuideRNA extends RNA {
    public char getg( int pos );
}
