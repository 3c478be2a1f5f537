/*
 * Artist data for an artist page header. Each buttonN text pairs with buttonNLink, and a button
 * with empty text stays hidden.
 */
package walls.app.core.model;

public class Artist {

    public String name;
    public String about;
    public String profileImage;
    public String profileImageDark;
    public String button1;
    public String button2;
    public String button3;
    public String button4;
    public String button1Link;
    public String button2Link;
    public String button3Link;
    public String button4Link;
    public boolean com;
}
