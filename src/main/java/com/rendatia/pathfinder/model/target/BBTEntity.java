/*
 * Holds a dated temperature reading and a contraception value, all kept as strings; the
 * temperature is parsed into a Double only when it is read.
 */
package com.rendatia.pathfinder.model.target;

public class BBTEntity {

    private String record_date;
    private String temperature;
    private String contraceptiontype;

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    // An empty temperature string means no value was recorded
    public Double getTemperature() {
        // A null field throws NullPointerException and non-numeric text throws
        // NumberFormatException; for example "36.5" returns 36.5.
        return temperature.equals("") ? null : Double.valueOf(temperature);
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getContraceptiontype() {
        return contraceptiontype;
    }

    public void setContraceptiontype(String contraceptiontype) {
        this.contraceptiontype = contraceptiontype;
    }

}
