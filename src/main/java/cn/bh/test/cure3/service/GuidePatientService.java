/*
 * Exposes save, update, lookup by username and clear-all for GuidePatient rows by forwarding each
 * call to a GuidePatientDao built from the given helper.
 */
package cn.bh.test.cure3.service;

import cn.bh.test.cure3.dao.GuidePatientDao;
import cn.bh.test.cure3.entity.GuidePatient;

import com.loopj.android.db.BaseOpenHelper;

public class GuidePatientService {

	private GuidePatientDao<GuidePatient> dao;

	public GuidePatientService(BaseOpenHelper helper) {
		// The DAO keeps the helper in a static field, so the most recently constructed service or
		// DAO decides which helper all of them use.
		dao = new GuidePatientDao<GuidePatient>(helper);
	}
	
	
	/**
	 * 保存查询信息
	 * @param guidePatient
	 */
	 public void save(GuidePatient guidePatient) {
		 dao.save(guidePatient);
	 }
	 
	
	/**
     * 更新查询信息
     * @param guidePatient
     */
    public void update(GuidePatient guidePatient){
    	dao.update(guidePatient);
    }
    
   
    /**
     * 通过用户名查询信息
     * @param username
     * @return
     */
    public GuidePatient getUserByName(String username){
    	return dao.getOneById(GuidePatient.class, username);
    }
    
    
    
    /**
	 * 清除数据表中的全部数据
	 */
	public void delete(){
		dao.delete();
	}

	
}
