/*
 * One day's record for a user, held in public fields that each also have a plain getter and
 * setter. Every field has a boxed or String type, so any of them can be null when no value was
 * supplied. The accessors pass values through without conversion or checks. Because the fields are
 * public, code can also bypass the accessors, and both paths read and write the same field.
 */
package com.rendatia.pathfinder.model.target;

public class EverydayRecordEntity {

    // 唯一码(系统产生)
    public Long id;
    // 用户ID
    public String uid;
    // 记录时间
    public String recordDate;
    // 经期
    public Boolean finish;
    // 流量
    public Integer flow;
    // 痛经程度
    public Integer dysmenorrheaLevel;
    // 经血颜色
    public Integer color;
    // 经期状态
    public String mensesStatus;
    // 体重
    public Double weight;
    // 身高
    public Double stature;
    // 体温
    public Double temperature;
    // 症状
    public String symptom;
    // 避孕措施
    public Integer contraceptionType;

    // 运动
    public Boolean sport;

    /**
     * Boolean, so it has three states: true, false, or null when it was never set.
     */
    public Boolean cacation;

    // 情绪
    public String mood;
    // 睡眠
    public String sleepDuration;
    // 作息时间
    public String sleepTime;
    // 睡眠质量
    public String sleepQuality;
    // 备注
    public String remark;

    // 叶酸
    public Boolean folate;
    // 血压
    public Integer bloodpressure;
    // 排卵试验
    public Integer ovulationTest;
    // 宫高
    public Double fundalHeight;
    // 腹围
    public Double abdominalGirth;
    // 胎动
    public Integer quickening;
    // 胎心率(胎心监测)
    public Integer fetalHeartRate;
    // 头围
    public Double headCircumference;
    // 血压低
    public Integer bloodPressureLow;
    // 血压高
    public Integer bloodPressureHigh;

    /**
     * Returns null until an id is assigned; nothing in this class generates one.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRecordDate() {
        return recordDate;
    }

    /**
     * The date is stored as text exactly as given; no format is parsed or checked here, so callers
     * must agree on its form.
     */
    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public Boolean getFinish() {
        return finish;
    }

    /**
     * Null is distinct from false here, so callers that read finish must handle all three values.
     */
    public void setFinish(Boolean finish) {
        this.finish = finish;
    }

    public Integer getFlow() {
        return flow;
    }

    /**
     * flow, dysmenorrheaLevel and color are integer codes; this class defines no range for them
     * and accepts any value.
     */
    public void setFlow(Integer flow) {
        this.flow = flow;
    }

    public Integer getDysmenorrheaLevel() {
        return dysmenorrheaLevel;
    }

    public void setDysmenorrheaLevel(Integer dysmenorrheaLevel) {
        this.dysmenorrheaLevel = dysmenorrheaLevel;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getMensesStatus() {
        return mensesStatus;
    }

    /**
     * Unlike the integer codes above, mensesStatus is kept as free text.
     */
    public void setMensesStatus(String mensesStatus) {
        this.mensesStatus = mensesStatus;
    }

    public Double getWeight() {
        return weight;
    }

    /**
     * Weight and stature are independent fields; nothing here derives one from the other or checks
     * that either is positive.
     */
    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getStature() {
        return stature;
    }

    public void setStature(Double stature) {
        this.stature = stature;
    }

    public Double getTemperature() {
        return temperature;
    }

    /**
     * Temperature is kept as a Double already, unlike BBTEntity, which stores text and parses it
     * on read.
     */
    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public String getSymptom() {
        return symptom;
    }

    /**
     * All symptoms for the day share this one string, and any separator between them is up to the
     * caller.
     */
    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public Integer getContraceptionType() {
        return contraceptionType;
    }

    public void setContraceptionType(Integer contraceptionType) {
        this.contraceptionType = contraceptionType;
    }

    public Boolean getSport() {
        return sport;
    }

    public void setSport(Boolean sport) {
        this.sport = sport;
    }

    public Boolean getCacation() {
        return cacation;
    }

    /**
     * Stores the flag as given, without mapping null to false.
     */
    public void setCacation(Boolean cacation) {
        this.cacation = cacation;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getSleepDuration() {
        return sleepDuration;
    }

    /**
     * sleepDuration, sleepTime and sleepQuality are all strings stored without parsing, so no
     * duration arithmetic happens in this class.
     */
    public void setSleepDuration(String sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(String sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Boolean getFolate() {
        return folate;
    }

    public void setFolate(Boolean folate) {
        this.folate = folate;
    }

    public Integer getBloodpressure() {
        return bloodpressure;
    }

    /**
     * This single bloodpressure value is separate from bloodPressureLow and bloodPressureHigh, and
     * setting one never updates the others.
     */
    public void setBloodpressure(Integer bloodpressure) {
        this.bloodpressure = bloodpressure;
    }

    public Integer getOvulationTest() {
        return ovulationTest;
    }

    public void setOvulationTest(Integer ovulationTest) {
        this.ovulationTest = ovulationTest;
    }

    public Double getFundalHeight() {
        return fundalHeight;
    }

    public void setFundalHeight(Double fundalHeight) {
        this.fundalHeight = fundalHeight;
    }

    public Double getAbdominalGirth() {
        return abdominalGirth;
    }

    public void setAbdominalGirth(Double abdominalGirth) {
        this.abdominalGirth = abdominalGirth;
    }

    public Integer getQuickening() {
        return quickening;
    }

    public void setQuickening(Integer quickening) {
        this.quickening = quickening;
    }

    public Integer getFetalHeartRate() {
        return fetalHeartRate;
    }

    public void setFetalHeartRate(Integer fetalHeartRate) {
        this.fetalHeartRate = fetalHeartRate;
    }

    public Double getHeadCircumference() {
        return headCircumference;
    }

    public void setHeadCircumference(Double headCircumference) {
        this.headCircumference = headCircumference;
    }

    public Integer getBloodPressureLow() {
        return bloodPressureLow;
    }

    /**
     * The low and high readings are stored independently, and nothing here checks that low stays
     * below high.
     */
    public void setBloodPressureLow(Integer bloodPressureLow) {
        this.bloodPressureLow = bloodPressureLow;
    }

    public Integer getBloodPressureHigh() {
        return bloodPressureHigh;
    }

    public void setBloodPressureHigh(Integer bloodPressureHigh) {
        this.bloodPressureHigh = bloodPressureHigh;
    }

}
