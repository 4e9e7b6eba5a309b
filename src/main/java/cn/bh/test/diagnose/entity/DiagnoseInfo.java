/*
 * Holds one candidate diagnosis in memory: the illness id, name, clinical classification,
 * possibility text, image path and owning doctor, together with the symptoms that matched it and
 * the full symptom sets it was checked against. Matched items sit in six per-category lists that
 * start empty. Beside them are separate int counts for each category and an overall Integer
 * matchingCount. Nothing here keeps a list and its count in step, so whoever fills a list must
 * also set its count. Matched keywords live in a lazily created set: resetAttachedKeys discards
 * them and resets the possibility, and SearchKeySetToString flattens them into one string. Unlike
 * DiaTemplateInfo, it carries no ORMLite annotations.
 */
package cn.bh.test.diagnose.entity;

import cn.bh.test.cure3.activity.IdentifyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 诊断信息
 */
public class DiagnoseInfo implements Serializable{

	/**
	 * Fixed serialization version. Streams written under this id still deserialize after
	 * compatible field changes, with added fields left at their defaults and removed ones skipped.
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * Primitive int, so it is 0 until set.
     */
    private int		matchingConditionCount; //匹配的疾病条件个数
    /**
     * Boxed Integer, so unlike the per-category counts it is null until setMatchingCount is
     * called. Unboxing it into an int before then throws NullPointerException.
     */
    private Integer		matchingCount; //所有匹配项数目
    
    	/**
    	 * Starts null. getAttachedKeys creates it on first use, while SearchKeySetToString reads
    	 * the field directly and treats null as no keys.
    	 */
    	private Set<String>		attachedKeys;	//匹配的关键字

    	private	int	id;					//疾病ID
    	private	String	illName;			//疾病名称
    	/**
    	 * Free text rather than a number; resetAttachedKeys writes "0%" here.
    	 */
    	private String	possibility;		//疾病可能性
    	private String	classification;		//临床分类
    	private String	viewSystem;			//视图系统
    	/**
    	 * Exposed through getImageUrl and setImageUrl rather than through accessors named after
    	 * the field.
    	 */
    	private String	imagepath;			//图片路径
    	private String	doctorName;		//医生
    	private String	doctorUid;
    	private String	doctorDepart;
    	private	String	doctorHospital;
    	private	String	doctorLevel;
	    	private String	doctorDepartImg;	//科室图片

    	
    	/**
    	 * The six matching lists start as empty ArrayLists, so their getters return a usable list
    	 * unless a setter was passed null.
    	 */
    	private	List<SymptomInfo>		matchingMainSymList = new ArrayList<SymptomInfo>();			//匹配的主症状
    	private	List<SymptomInfo>		matchingSignList = new ArrayList<SymptomInfo>();				//匹配的病征
    	private	List<SymptomInfo>		matchingIllTypeList = new ArrayList<SymptomInfo>();			//匹配的病征分类
    	private	List<SymptomInfo>		matchingIllHisList = new ArrayList<SymptomInfo>();			//匹配的病史
    	private List<SymptomInfo>		matchingInducementList = new ArrayList<SymptomInfo>();		//匹配的发病诱因
    	private	List<SymptomInfo>		matchingConditionList = new ArrayList<SymptomInfo>();			//匹配的疾病条件
    	
    	/**
    	 * This list and every list below it start null and stay null until their setters are
    	 * called, so callers must check before iterating.
    	 */
    	private	List<IdentifyInfo>		identifyList;			//鉴别信息
    	
    	private	List<SymptomInfo>		vddSymRequireList;	//病历信息（症状要求）
    	private	List<SymptomInfo>		vddSymMustBeList;	//病历信息（症状必是）
    	
    	private	List<SymptomInfo>		mainSymList;		//主症状
    	private	List<SymptomInfo>		signList;			//病征
    	private	List<SymptomInfo>		illTypeList;		//病征分类
    	private	List<SymptomInfo>		illHisList;			//病史
    	private	List<SymptomInfo>		inducementList;		//发病诱因
    	private List<SymptomInfo>		vddConditionList;	//病历信息（疾病条件）

	    public String getImageUrl() {
        return imagepath;
    }

    public void setImageUrl(String imageUrl) {
        this.imagepath = imageUrl;
    }

	public String getDoctorDepartImg() {
		return doctorDepartImg;
	}

	public void setDoctorDepartImg(String doctorDepartImg) {
		this.doctorDepartImg = doctorDepartImg;
	}

	/**
	 * Creates and stores an empty HashSet on the first call, so callers can add to the returned
	 * set directly and the additions stay on this object.
	 */
	public Set<String> getAttachedKeys() {
    	if (attachedKeys == null) {
    		attachedKeys = new HashSet<String>();
    	}
		return attachedKeys;
	}

	public void setAttachedKeys(Set<String> attachedKeys) {
		this.attachedKeys = attachedKeys;
	}

    /**
     * Replaces the set instead of clearing it. A set obtained earlier from getAttachedKeys keeps
     * its old contents but is no longer linked to this object. The possibility is reset to "0%" in
     * the same step.
     */
    public void resetAttachedKeys() {
        this.attachedKeys = new HashSet<String>();
        this.possibility = "0%";
    }

	/**
	 * Joins the keys with single spaces in HashSet iteration order, which is not fixed. For keys
	 * "fever" and "cough", the loop builds " fever cough" or " cough fever", and trim drops the
	 * leading space. A null or empty set gives an empty string. Keys that contain spaces cannot be
	 * told apart in the result.
	 */
	public String SearchKeySetToString() {
		String result = "";
		if (attachedKeys != null) {
			Iterator<String> it = attachedKeys.iterator();
			while (it.hasNext()) {
				result += " " + it.next();
			}
		}
		return result.trim();
	}
	
	
	
	public List<IdentifyInfo> getIdentifyList() {
		return identifyList;
	}

	public void setIdentifyList(List<IdentifyInfo> identifyList) {
		this.identifyList = identifyList;
	}

	public String getIllName() {
		return illName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<SymptomInfo> getMatchingMainSymList() {
		return matchingMainSymList;
	}

	public void setMatchingMainSymList(List<SymptomInfo> matchingMainSymList) {
		this.matchingMainSymList = matchingMainSymList;
	}

	public List<SymptomInfo> getMatchingSignList() {
		return matchingSignList;
	}

	public void setMatchingSignList(List<SymptomInfo> matchingSignList) {
		this.matchingSignList = matchingSignList;
	}

	public List<SymptomInfo> getMatchingIllTypeList() {
		return matchingIllTypeList;
	}

	public void setMatchingIllTypeList(List<SymptomInfo> matchingIllTypeList) {
		this.matchingIllTypeList = matchingIllTypeList;
	}

	public List<SymptomInfo> getMatchingIllHisList() {
		return matchingIllHisList;
	}

	public void setMatchingIllHisList(List<SymptomInfo> matchingIllHisList) {
		this.matchingIllHisList = matchingIllHisList;
	}

	public List<SymptomInfo> getMatchingInducementList() {
		return matchingInducementList;
	}

	public void setMatchingInducementList(List<SymptomInfo> matchingInducementList) {
		this.matchingInducementList = matchingInducementList;
	}

	public List<SymptomInfo> getMatchingConditionList() {
		return matchingConditionList;
	}

	public void setMatchingConditionList(List<SymptomInfo> matchingConditionList) {
		this.matchingConditionList = matchingConditionList;
	}

	public List<SymptomInfo> getVddSymRequireList() {
		return vddSymRequireList;
	}

	public void setVddSymRequireList(List<SymptomInfo> vddSymRequireList) {
		this.vddSymRequireList = vddSymRequireList;
	}

	public List<SymptomInfo> getVddSymMustBeList() {
		return vddSymMustBeList;
	}

	public void setVddSymMustBeList(List<SymptomInfo> vddSymMustBeList) {
		this.vddSymMustBeList = vddSymMustBeList;
	}

	public List<SymptomInfo> getMainSymList() {
		return mainSymList;
	}

	public void setMainSymList(List<SymptomInfo> mainSymList) {
		this.mainSymList = mainSymList;
	}

	public List<SymptomInfo> getSignList() {
		return signList;
	}

	public void setSignList(List<SymptomInfo> signList) {
		this.signList = signList;
	}

	public List<SymptomInfo> getIllTypeList() {
		return illTypeList;
	}

	public void setIllTypeList(List<SymptomInfo> illTypeList) {
		this.illTypeList = illTypeList;
	}

	public List<SymptomInfo> getIllHisList() {
		return illHisList;
	}

	public void setIllHisList(List<SymptomInfo> illHisList) {
		this.illHisList = illHisList;
	}

	public List<SymptomInfo> getInducementList() {
		return inducementList;
	}

	public void setInducementList(List<SymptomInfo> inducementList) {
		this.inducementList = inducementList;
	}

	public List<SymptomInfo> getVddConditionList() {
		return vddConditionList;
	}

	public void setVddConditionList(List<SymptomInfo> vddConditionList) {
		this.vddConditionList = vddConditionList;
	}

	/**
	    * 匹配的主症状数目
	    */
	    private int matchingMainSymCount;
	    /**
	    * 匹配的症状数目
	    */
	    private int matchingSignCount;
	    
	    /**
	    * 匹配的症状分类数目
	    */
	    private int matchingIllTypeCount;
	    
	    /**
	    * 匹配的病史数目
	    */
	    private int matchingIllHisCount;
	    
	    /**
	    * 匹配的发病诱因数目
	    */
	    private int matchingInducementCount;
		   
	    /**
	     * The per-category counts default to 0 and are set independently of the matching lists;
	     * these getters never look at list sizes.
	     */
	    public int getMatchingMainSymCount() {
			return matchingMainSymCount;
		}

		public void setMatchingMainSymCount(int matchingMainSymCount) {
			this.matchingMainSymCount = matchingMainSymCount;
		}

		public int getMatchingSignCount() {
			return matchingSignCount;
		}

		public void setMatchingSignCount(int matchingSignCount) {
			this.matchingSignCount = matchingSignCount;
		}

		public int getMatchingIllTypeCount() {
			return matchingIllTypeCount;
		}

		public void setMatchingIllTypeCount(int matchingIllTypeCount) {
			this.matchingIllTypeCount = matchingIllTypeCount;
		}

		public int getMatchingIllHisCount() {
			return matchingIllHisCount;
		}

		public void setMatchingIllHisCount(int matchingIllHisCount) {
			this.matchingIllHisCount = matchingIllHisCount;
		}

		public int getMatchingInducementCount() {
			return matchingInducementCount;
		}

		public void setMatchingInducementCount(int matchingInducementCount) {
			this.matchingInducementCount = matchingInducementCount;
		}

		public int getMatchingConditionCount() {
			return matchingConditionCount;
		}

		public void setMatchingConditionCount(int matchingConditionCount) {
			this.matchingConditionCount = matchingConditionCount;
		}
		

		public void setMatchingCount(Integer matchingCount) {
			this.matchingCount = matchingCount;
		}

		public Integer getMatchingCount() {
			return matchingCount;
		}
		
	    
		public void setIllName(String illName) {
			this.illName = illName;
		}


		public String getPossibility() {
			return possibility;
		}

		/**
		 * Stored as given with no format check; resetAttachedKeys later overwrites it with "0%".
		 */
		public void setPossibility(String possibility) {
			this.possibility = possibility;
		}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getViewSystem() {
		return viewSystem;
	}

	public void setViewSystem(String viewSystem) {
		this.viewSystem = viewSystem;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorUid() {
		return doctorUid;
	}

	public void setDoctorUid(String doctorUid) {
		this.doctorUid = doctorUid;
	}

	public String getDoctorDepart() {
		return doctorDepart;
	}

	public void setDoctorDepart(String doctorDepart) {
		this.doctorDepart = doctorDepart;
	}

	public String getDoctorHospital() {
		return doctorHospital;
	}

	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
	}

	public String getDoctorLevel() {
		return doctorLevel;
	}

	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}

}
