/*
 * Holds one charted value for a date, together with menstrual fields kept as strings. Weight is
 * stored as text and parsed back to a Double on read, so its setter and getter convert in opposite
 * directions.
 */
package com.rendatia.pathfinder.model.target;

public class StatisticsEntity {

    private String record_date;
    private Float value1;
    /**
     * date and record_date are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    private String date;

    public String getDate() {
        return date;
    }

    private String flow;
    private String dysmenorrhealevel;
    private String color;
    private String mensesstatus;

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getDysmenorrhealevel() {
        return dysmenorrhealevel;
    }

    public void setDysmenorrhealevel(String dysmenorrhealevel) {
        this.dysmenorrhealevel = dysmenorrhealevel;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMensesstatus() {
        return mensesstatus;
    }

    public void setMensesstatus(String mensesstatus) {
        this.mensesstatus = mensesstatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecord_date() {
        return record_date;
    }

    public Float getValue1() {
        return value1;
    }

    public void setValue1(Float value1) {
        this.value1 = value1;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    private String weight;

    // An empty weight string means no value was recorded
    public Double getWeight() {
        // The setter always stores Double.toString output, so the empty branch is reached only
        // when the field is filled without it; a null field throws NullPointerException.
        return weight.equals("") ? null : Double.valueOf(weight);
    }

    public void setWeight(Double weight) {
        // A null argument throws NullPointerException; 60.5 is stored as "60.5".
        this.weight = weight.toString();
    }
}
