/*
 * Pairs a symptom with its count, both kept as strings, through public fields that also have plain
 * accessors.
 */
package com.rendatia.pathfinder.model.target;

public class SymptomEntity {

    public String symptom;
    public String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
