/*
 * Orders DepartmentInfo objects by ascending department number. The list shown in the department
 * grid is sorted with it before display.
 */
package com.rendatia.pathfinder.activity.specialty;

import com.rendatia.pathfinder.model.specialty.DepartmentInfo;

import java.util.Comparator;

public class DepartmentInfoComparator implements Comparator<DepartmentInfo> {  
	  
    @Override  
    public int compare(DepartmentInfo o1, DepartmentInfo o2) {  
        int num1 = o1.getDepartNo();  
        int num2 = o2.getDepartNo();  
        // Compares the two numbers directly instead of returning num1 - num2, which avoids int
        // overflow when one number is very large and the other very negative.
        if (num1 > num2) {  
            return 1;  
        } else if (num1 < num2) {  
            return -1;  
        }  
        // Equal numbers give 0, and Collections.sort is stable, so departments that share a number
        // keep the order the server sent.
        return 0;  
    }  
  
}
