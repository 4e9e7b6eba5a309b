/*
 * Carries one server reply: a status flag, an error text and up to three extra payload strings,
 * filled by DataRequest.getData.
 */
package cn.bh.test.data.net;

import java.io.Serializable;

public class ReturnInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 1, the failure value per DataRequest's format note, so a reply that was never
	 * parsed reads as failed.
	 */
	public int flag = 1;
	public String errorInfo = "";// 错误信息
	/**
	 * The data fields stay null until set; getData's offline, timeout and non-200 paths never set
	 * them.
	 */
	public String mainData;// 主要数据 json 或字符串
	public String attachData1;// 附加数据1json
	public String attachData2;// 附加数据2json
	public String attachData3;// 附加数据3json
	
	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public String getMainData() {
		return mainData;
	}
	public void setMainData(String mainData) {
		this.mainData = mainData;
	}
	public String getAttachData1() {
		return attachData1;
	}
	public void setAttachData1(String attachData1) {
		this.attachData1 = attachData1;
	}
	public String getAttachData2() {
		return attachData2;
	}
	public void setAttachData2(String attachData2) {
		this.attachData2 = attachData2;
	}
	public String getAttachData3() {
		return attachData3;
	}
	public void setAttachData3(String attachData3) {
		this.attachData3 = attachData3;
	}


}
