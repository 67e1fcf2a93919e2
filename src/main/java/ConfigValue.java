/**
 * The game's name and its vendor, shown on Help and About.
 */
public class ConfigValue {

    public static final String AppNAme = "Arrow Target";

    public static final String VenderName = "smapps";
}
