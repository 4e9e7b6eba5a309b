/*
 * Holds a textual pregnancy value and two boolean flags, each set on its own.
 */
package com.rendatia.pathfinder.model.target;

public class TargetPregnantIspregnantEntity {

    private String isPregnant;
    private boolean forPregnant;
    private boolean pregnant;

    public String getIsPregnant() {
        return isPregnant;
    }

    public void setIsPregnant(String isPregnant) {
        this.isPregnant = isPregnant;
    }

    public boolean isForPregnant() {
        return forPregnant;
    }

    public void setForPregnant(boolean forPregnant) {
        this.forPregnant = forPregnant;
    }

    /**
     * Returns the boolean pregnant field, not the String that getIsPregnant returns; nothing keeps
     * the two in agreement.
     */
    public boolean isPregnant() {
        return pregnant;
    }

    public void setPregnant(boolean pregnant) {
        this.pregnant = pregnant;
    }

}
