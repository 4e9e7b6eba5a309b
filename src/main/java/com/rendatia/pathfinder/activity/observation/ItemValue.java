/*
 * Serializable holder for an item's answer: body text plus image, video and music lists, each with
 * a plain getter and setter, so it can travel as a Serializable extra.
 */
package com.rendatia.pathfinder.activity.observation;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * (处理返回json数据的bean 返回事项答案)
 *
 */
public class ItemValue implements Serializable{

	/**
	 * Fixed, so serialized copies stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private String body; //正文
	private List<ItemValueImgInfor> img; //图片信息
	private List<ItemValueVideoInfor> video;
	private List<ItemValueMusicInfor> muisc;
	
	
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public List<ItemValueImgInfor> getImg() {
		return img;
	}
	public void setImg(List<ItemValueImgInfor> img) {
		this.img = img;
	}
	public List<ItemValueVideoInfor> getVideo() {
		return video;
	}
	public void setVideo(List<ItemValueVideoInfor> video) {
		this.video = video;
	}
	public List<ItemValueMusicInfor> getMuisc() {
		return muisc;
	}
	public void setMuisc(List<ItemValueMusicInfor> muisc) {
		this.muisc = muisc;
	}

}
