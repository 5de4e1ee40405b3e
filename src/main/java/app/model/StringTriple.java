/*
 * A mutable holder for three strings, set together by the constructor and changed one by one
 * through setters. equals and hashCode are not overridden, so two instances with the same strings
 * are still different keys in a map or set.
 */
package app.model;

public class StringTriple {

    private String primary;

    private String secondary;

    private  String tertiary;

    public StringTriple(String primary, String secondary, String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public String getTertiary() {
        return tertiary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }
}
