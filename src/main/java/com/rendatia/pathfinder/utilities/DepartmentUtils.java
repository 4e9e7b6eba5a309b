/*
 * Picks an Android drawable resource id for a department by testing the department name against a
 * fixed, ordered sequence of substring keywords. getGoalValue returns the normal icon and
 * getGoalSelectDepartnebtValue returns the selected-state icon. Both walk the keywords in the same
 * relative order and fall back to ui_self_exam_no_bg when nothing matches. The class keeps no
 * state, so either method can be called at any time. EXPERTENTITY_INFO is a plain string constant
 * whose value equals its name.
 */
package com.rendatia.pathfinder.utilities;

import com.bh.sydey.R;

public class DepartmentUtils {

	public static final String EXPERTENTITY_INFO ="EXPERTENTITY_INFO";
	
	/**
	 * Branches are tested top to bottom and the first keyword found in the name wins, so a longer
	 * keyword must sit above any shorter keyword it contains, or the shorter branch must exclude
	 * it. A null name throws
	 * NullPointerException. A name matching nothing, including the empty string, gets
	 * ui_self_exam_no_bg, so the result is never 0.
	 */
	public static int getGoalValue(String departnebt) {
		int goalId = 0;
		if (departnebt.contains("产科门诊")) {
			// Checked before the bare 产科 branch near the end, so a name containing 产科门诊 is settled
			// here. Both branches return department_gynecology_clinic, so either route gives the
			// same icon.
			goalId = R.drawable.department_gynecology_clinic;

		} else if (departnebt.contains("儿保科")) {
			goalId = R.drawable.department_er_baoke;
		} else if (departnebt.contains("儿童心理")) {
			goalId = R.drawable.department_infantile_psychology;
		} else if (departnebt.contains("耳鼻喉科")) {
			goalId = R.drawable.department_ent;
		} else if (departnebt.contains("防保科")) {
			goalId = R.drawable.department_protected;
		} else if (departnebt.contains("辅助生殖中心")) {
			goalId = R.drawable.department_assisted_reproductive_center;
		} else if (departnebt.contains("妇科") && !departnebt.contains("妇科心理卫生门诊")
				&& !departnebt.contains("妇科心理卫生科")) {
			// The two exclusions hand names off to later branches. 妇科心理卫生门诊 contains 妇科 but is
			// excluded here, so it gets department_woman_gynecology from the next branch. 妇科心理卫生科
			// is also excluded and reaches its own branch near the end.
			goalId = R.drawable.department_woman;
		} else if (departnebt.contains("妇科心理卫生门诊")) {
			goalId = R.drawable.department_woman_gynecology;
		} else if (departnebt.contains("骨科")) {
			goalId = R.drawable.department_orthopedics;
		} else if (departnebt.contains("呼吸内科")) {
			goalId = R.drawable.department_respiratory;
		} else if (departnebt.contains("精神卫生科")) {
			goalId = R.drawable.department_mental_health;
		} else if (departnebt.contains("康复科")) {
			goalId = R.drawable.department_physiatry;
		} else if (departnebt.contains("口腔科")) {
			goalId = R.drawable.department_stomatology;
		} else if (departnebt.contains("麻醉科")) {
			goalId = R.drawable.department_anesthesiology;
		} else if (departnebt.contains("泌尿外科")) {
			goalId = R.drawable.department_urological;
		} else if (departnebt.contains("泌尿内科")) {
			goalId = R.drawable.department_internal_urological;
		} else if (departnebt.contains("内分泌科")
				|| departnebt.contains("内分泌内科")) {
			// Either spelling lands here, and both reuse department_urological, the drawable
			// returned for 泌尿外科.
			goalId = R.drawable.department_urological;
		} else if (departnebt.contains("皮肤科")) {
			goalId = R.drawable.department_dermatology;
		} else if (departnebt.contains("普外科")) {
			goalId = R.drawable.department_general_surgery;
		} else if (departnebt.contains("青保科")) {
			goalId = R.drawable.department_green_health_care;
		} else if (departnebt.contains("神经内科") && !departnebt.contains("专家介绍—神经内科")) {
			// 专家介绍—神经内科 also contains 神经内科, so it is excluded here. It falls through to its own
			// later branch, which returns department_experts_neural instead.
			goalId = R.drawable.department_neurology;
		} else if (departnebt.contains("神经外科")) {
			goalId = R.drawable.department_neurosurgery;
		} else if (departnebt.contains("特需病区")) {
			goalId = R.drawable.department_special_eara;
		}else if(departnebt.contains("消化内科"))
		{
			goalId = R.drawable.department_gi;
		}else if(departnebt.contains("心脏内科")|| departnebt.contains("心血管内科"))
		{
			goalId = R.drawable.department_internal_cardiac;
		}else if(departnebt.contains("新生儿内科"))
		{
			goalId = R.drawable.department_neonatal;
		}else if(departnebt.contains("新生儿外科"))
		{
			goalId = R.drawable.department_newborn_surgery;
		}else if(departnebt.contains("胸科心脏外科") || departnebt.contains("心胸外科"))
		{
			// Sits above the bare 胸科 branch near the end. 胸科心脏外科 stops here with
			// department_thoracic, while a name containing only 胸科 reaches the cardiology branch.
			goalId = R.drawable.department_thoracic;
		}else if(departnebt.contains("血液科"))
		{
			goalId = R.drawable.department_hematology;
		}else if(departnebt.contains("眼科"))
		{
			goalId = R.drawable.department_eye;
		}else if(departnebt.contains("遗传代谢"))
		{
			goalId = R.drawable.department_hereditary;
		}else if(departnebt.contains("中医儿科"))
		{
			goalId = R.drawable.department_tcm;
		}else if(departnebt.contains("专家介绍—神经内科"))
		{
			goalId = R.drawable.department_experts_neural;
		}else if(departnebt.contains("综检科"))
		{
			goalId = R.drawable.department_comprehensive_inspection;
		}else if(departnebt.contains("口腔正畸门"))
		{
			// 口腔正畸门 does not contain 口腔科, so the earlier 口腔科 branch misses it. This branch maps it
			// to the same stomatology drawable.
			goalId = R.drawable.department_stomatology;
		}else if(departnebt.contains("早教科"))
		{
			goalId = R.drawable.children_pre_learning;
		}else if(departnebt.contains("产科"))
		{
			goalId = R.drawable.department_gynecology_clinic;
		}else if(departnebt.contains("整形外科"))
		{
			goalId = R.drawable.department_gynecology_zx;
		}else if(departnebt.contains("妇女心理"))
		{
			// 妇女心理 does not contain 妇科, so the 妇科 branch above does not shadow it.
			goalId = R.drawable.ob_psyc;
		}
		else if(departnebt.contains("胸科"))
		{
			goalId = R.drawable.cardiology;
		}
		else if(departnebt.contains("发育行为儿科"))
		{
			goalId = R.drawable.pediatrics_growth_behavour;
		}
		else if(departnebt.contains("妇科心理卫生科"))
		{
			// Reachable only because the 妇科 branch near the top excludes this keyword. Without
			// that exclusion these names would get department_woman.
			goalId = R.drawable.gynaecology_psychological_heart;
		}
		else if(departnebt.contains("急救科"))
		{
			goalId = R.drawable.department_emergency;
		}
		else if(departnebt.contains("风湿免疫科"))
		{
			goalId = R.drawable.department_immune;
		}
		else if(departnebt.contains("肾内科"))
		{
			goalId = R.drawable.department_kidney;
		}
		else if(departnebt.contains("肿瘤科"))
		{
			goalId = R.drawable.department_tumor_release;
		}
		else {
			goalId = R.drawable.ui_self_exam_no_bg;
		}
		return goalId;
	}
	
	/**
	 * Selected-state counterpart of getGoalValue, with the same keyword order, null behaviour and
	 * fallback. Most branches return a _select variant of the getGoalValue drawable. However,
	 * 儿童心理, 麻醉科, 特需病区, 专家介绍—神经内科, 综检科, 急救科, 风湿免疫科, 肾内科 and 肿瘤科 return the very same resource, so
	 * those departments look the same whether selected or not.
	 */
	public static int getGoalSelectDepartnebtValue(String departnebt) {
		int goalId = 0;
		if (departnebt.contains("产科门诊")) {
			goalId = R.drawable.department_gynecology_clinic_select;

		} else if (departnebt.contains("儿保科")) {
			goalId = R.drawable.department_er_baoke_select;
		} else if (departnebt.contains("儿童心理")) {
			goalId = R.drawable.department_infantile_psychology;
		} else if (departnebt.contains("耳鼻喉科")) {
			goalId = R.drawable.department_ent_select;
		} else if (departnebt.contains("防保科")) {
			goalId = R.drawable.department_protected_select;
		} else if (departnebt.contains("辅助生殖中心")) {
			goalId = R.drawable.department_assisted_reproductive_center_select;
		} else if (departnebt.contains("妇科") && !departnebt.contains("妇科心理卫生门诊")
				&& !departnebt.contains("妇科心理卫生科")) {
			goalId = R.drawable.department_woman_select;
		} else if (departnebt.contains("妇科心理卫生门诊")) {
			goalId = R.drawable.department_woman_gynecology_select;
		} else if (departnebt.contains("骨科")) {
			goalId = R.drawable.department_orthopedics_select;
		} else if (departnebt.contains("呼吸内科")) {
			goalId = R.drawable.department_respiratory_select;
		} else if (departnebt.contains("精神卫生科")) {
			goalId = R.drawable.department_mental_health_select;
		} else if (departnebt.contains("康复科")) {
			goalId = R.drawable.department_physiatry_select;
		} else if (departnebt.contains("口腔科")) {
			goalId = R.drawable.department_stomatology_select;
		} else if (departnebt.contains("麻醉科")) {
			goalId = R.drawable.department_anesthesiology;
		} else if (departnebt.contains("泌尿外科")) {
			goalId = R.drawable.department_urological_select;
		} else if (departnebt.contains("泌尿内科")) {
			goalId = R.drawable.department_internal_urological_select;
		} else if (departnebt.contains("内分泌科")
				|| departnebt.contains("内分泌内科")) {
			goalId = R.drawable.department_urological_select;
		} else if (departnebt.contains("皮肤科")) {
			goalId = R.drawable.department_dermatology_select;
		} else if (departnebt.contains("普外科")) {
			goalId = R.drawable.department_general_surgery_select;
		} else if (departnebt.contains("青保科")) {
			goalId = R.drawable.department_green_health_care_select;
		} else if (departnebt.contains("神经内科") && !departnebt.contains("专家介绍—神经内科")) {
			goalId = R.drawable.department_neurology_select;
		} else if (departnebt.contains("神经外科")) {
			goalId = R.drawable.department_neurosurgery_select;
		} else if (departnebt.contains("特需病区")) {
			goalId = R.drawable.department_special_eara;
		}else if(departnebt.contains("消化内科"))
		{
			goalId = R.drawable.department_gi_select;
		}else if(departnebt.contains("心脏内科")|| departnebt.contains("心血管内科"))
		{
			goalId = R.drawable.department_internal_cardiac_select;
		}else if(departnebt.contains("新生儿内科"))
		{
			goalId = R.drawable.department_neonatal_select;
		}else if(departnebt.contains("新生儿外科"))
		{
			goalId = R.drawable.department_newborn_surgery_select;
		}else if(departnebt.contains("胸科心脏外科") || departnebt.contains("心胸外科"))
		{
			goalId = R.drawable.department_thoracic_select;
		}else if(departnebt.contains("血液科"))
		{
			goalId = R.drawable.department_hematology_select;
		}else if(departnebt.contains("眼科"))
		{
			goalId = R.drawable.department_eye_select;
		}else if(departnebt.contains("遗传代谢"))
		{
			goalId = R.drawable.department_hereditary_select;
		}else if(departnebt.contains("中医儿科"))
		{
			goalId = R.drawable.department_tcm_select;
		}else if(departnebt.contains("专家介绍—神经内科"))
		{
			goalId = R.drawable.department_experts_neural;
		}else if(departnebt.contains("综检科"))
		{
			goalId = R.drawable.department_comprehensive_inspection;
		}else if(departnebt.contains("口腔正畸门"))
		{
			goalId = R.drawable.department_stomatology_select;
		}else if(departnebt.contains("早教科"))
		{
			goalId = R.drawable.children_pre_learning_select;
		}else if(departnebt.contains("产科"))
		{
			goalId = R.drawable.department_gynecology_clinic_select;
		}else if(departnebt.contains("整形外科"))
		{
			goalId = R.drawable.department_gynecology_zx_select;
		}else if(departnebt.contains("妇女心理"))
		{
			goalId = R.drawable.ob_psyc_select;
		}else if(departnebt.contains("胸科"))
		{
			goalId = R.drawable.cardiology_select;
		}else if(departnebt.contains("产科门诊"))
		{
			goalId = R.drawable.department_gynecology_clinic_select;
		}
		else if(departnebt.contains("发育行为儿科"))
		{
			goalId = R.drawable.pediatrics_growth_behavour_select;
		}
		else if(departnebt.contains("妇科心理卫生科"))
		{
			goalId = R.drawable.gynaecology_psychological_heart_select;
		}
		else if(departnebt.contains("急救科"))
		{
			goalId = R.drawable.department_emergency;
		}
		else if(departnebt.contains("风湿免疫科"))
		{
			goalId = R.drawable.department_immune;
		}
		else if(departnebt.contains("肾内科"))
		{
			goalId = R.drawable.department_kidney;
		}
		else if(departnebt.contains("肿瘤科"))
		{
			goalId = R.drawable.department_tumor_release;
		}
		else {
			// Same fallback as getGoalValue, so an unmatched name never yields 0 and shows one
			// icon in both states.
			goalId = R.drawable.ui_self_exam_no_bg;
		}
		return goalId;
	}
}
