/*
 * Plain holder with the same three lists and accessors as GuideCommonInfo: age options, sex
 * options and districts. Setters keep the passed list reference and getters return it; each list
 * is null until set.
 */
package cn.bh.test.cure3.activity;

import java.util.List;

public class GuideInfo {

	private List<CommonInfo> ageList;
	private List<CommonInfo> sexList;
	private List<DistrictInfo> districtList;
	
	public List<CommonInfo> getAgeList() {
		return ageList;
	}
	public void setAgeList(List<CommonInfo> ageList) {
		this.ageList = ageList;
	}
	public List<CommonInfo> getSexList() {
		return sexList;
	}
	public void setSexList(List<CommonInfo> sexList) {
		this.sexList = sexList;
	}
	public List<DistrictInfo> getDistrictList() {
		return districtList;
	}
	public void setDistrictList(List<DistrictInfo> districtList) {
		this.districtList = districtList;
	}
}
