/*
 * Holds the selected advisor option in a static field shared by all callers and maps it to a
 * string.
 */
package com.rendatia.pathfinder.model.UserCenter;

/**
 * Function: 用于标识健康管家各项功能的常量
 */
public class UCParamHelper {

    public enum AdvisorOpt {
        DiseaseManage, // 疾病管理
        HealthPredict, // 健康预测
        LifestyleManage, // 生活行为管理
        HealthWellbeing // 健康调养
    }

    public static AdvisorOpt advisorOpt;

    public static String getAdvisorOptParams(AdvisorOpt advisorOpt) {
        // Returns an empty string while the static field is unset.
        if (UCParamHelper.advisorOpt == null) {
            return "";
        }

        return "test";
    }
}
