/*
 * Checks and evaluates logical rules written as space-separated tokens: name:value operands, the
 * operators 并且 (and), 或者 (or) and 非 (not), and parentheses. ExpressIsValid checks that each
 * operand appears in the supplied values and that operators sit in allowed places, reporting the
 * first problem in a CheckResult. CalculateExpress maps operands to 1, 0 or x and operators to a,
 * r and !, joins them into one string, resolves the innermost parentheses first and then folds
 * three characters at a time.
 */
package cn.bh.test.cure.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExpressEval {
	int count = 0;

	/**
	 * Sample run: all three operands appear in the value list and are joined by and, so the check
	 * reports the expression as valid.
	 */
	public static void main(String[] args) {
		ExpressEval ee = new ExpressEval();
		String express = "  饥饿:是    并且    糖果:不吃    并且    零食:不吃  ";
		List<String> listItem = new ArrayList<String>();
		listItem.add("饥饿:是");
		listItem.add("糖果:不吃");
		listItem.add("零食:不吃");
		try {
			CheckResult retObj = ee.ExpressIsValid(express,listItem);
			if(retObj!=null && retObj.isValid){
				System.out.println("表达式成立");
			}else{
				System.out.println("表达式不成立："+retObj.getErrorMessage());
			}
		} catch (Exception e) {
			System.out.println("报错了："+e.getMessage());
		}
	}
	
	/**
	 * Runs no syntax checks of its own. For 饥饿:是 并且 糖果:不吃 with both values present, the token list
	 * becomes [1, a, 1], which is flattened to 1a1 and reduced to true.
	 */
	public boolean CalculateExpress(String express,List<String> values) throws Exception{
		System.out.println("逻辑表达式："+express);
		System.out.println("项目值："+values.toString().substring(1,values.toString().length()-1));
		String[] express_array = express.split(" ");
		List<String> express_list = formatExpressArrayToList(express_array);
		
		for(int i=0;i<express_list.size();i++){
			String item = express_list.get(i);
			item = changeChsCharToEng(item);
			if("".equals(item) || "(".endsWith(item) || ")".equals(item) || "!".endsWith(item)){continue;}
			if("and".endsWith(item)){
				express_list.set(i, "a");
				continue;
			}
			if("or".equals(item)){
				express_list.set(i, "r");
				continue;
			}
			
			// x marks an operand whose name has no entry in values at all; the reduction table
			// treats x like 0 in and/or, but !x stays x, so negating an absent item does not turn
			// it true.
			String is_found = "x";
			for(int j=0;j<values.size();j++){
				String value = values.get(j);
				value = changeChsCharToEng(value);
				if(item.equals(value)){
					is_found = "1";
					break;
				}
			}
			if("x".equals(is_found)){	//没有完全匹配的项目值，查找是否有同名项目的其他取值
				for(int j=0;j<values.size();j++){
					String value = values.get(j);
					value = changeChsCharToEng(value);
					// Compares only the part before the first colon, so operand 糖果:吃 against value
					// 糖果:不吃 yields 0.
					if(value.startsWith(item.split(":")[0]+":")){
						is_found = "0";
						break;
					}
				}
			}
			express_list.set(i, is_found);
		}
		// List.toString gives e.g. [1, a, 0]; dropping commas and spaces and then the brackets
		// leaves 1a0.
		String exp = express_list.toString().replace(",", "").replace(" ", "");
		exp = exp.substring(1,exp.length()-1);
		
		boolean result = CalculateExpress(exp);
		System.out.println("匹配结果："+result);
		
		return result;
	}
	
	/**
	 * The last ( and the first ) after it always enclose an innermost group; its contents are
	 * reduced to one symbol and spliced back, recursing until no ( remains. E.g. (1r0)a1 becomes
	 * 1a1 and then 1, giving true; a ! before the group then applies to the spliced result. Only a
	 * final string of exactly 1 counts as true.
	 */
	private boolean CalculateExpress(String exp) throws Exception {
		boolean result = true;
		
		int last_g_left = exp.lastIndexOf("(");
		if(last_g_left>=0){
			String sub_exp = exp.substring(last_g_left);
			int last_g_right = sub_exp.indexOf(")");
			if(last_g_right>=0){
				String sub_string = sub_exp.substring(1,last_g_right);
				sub_string = BaseLogicCalculate(sub_string);
				String pref_string = exp.substring(0,last_g_left);
				String next_string = sub_exp.substring(last_g_right+1);
				String new_string = pref_string + sub_string + next_string;
				result = CalculateExpress(new_string);
			}else{
				throw new Exception("表达式错误：缺少右括号！");
			}
		}else{
			exp = BaseLogicCalculate(exp);
			if(!"1".equals(exp)){
				result = false;
			}
		}
		return result;
	}
	
	private String BaseLogicCalculate(String exp) {
		// Repeats until a pass changes nothing, so !!1 becomes !0 and then 1, while a ! before
		// anything other than 0, 1 or x is left in place instead of looping forever.
		while(exp.indexOf("!")>=0){//先算非表达式
			String before = exp;
			exp = exp.replace("!0","1").replace("!1","0").replace("!x", "x");
			if(exp.equals(before)){break;}
		}
		
		// Folds the leading three characters into one, strictly left to right with no precedence
		// between a and r: 1r0a0 goes to 1a0 and then 0. A leading triple not in the table keeps
		// its length, which stops the loop and returns the partly reduced string.
		while(exp.length()>=3){
			String s_str = exp.substring(0,3);
			if("0a0".equals(s_str)){
				s_str = "0";
			}else if("0a1".equals(s_str)){
				s_str = "0";
			}else if("0ax".equals(s_str)){
				s_str = "0";
			}else if("0r0".equals(s_str)){
				s_str = "0";
			}else if("0r1".equals(s_str)){
				s_str = "1";
			}else if("0rx".equals(s_str)){
				s_str = "0";
			}else if("1a0".equals(s_str)){
				s_str = "0";
			}else if("1a1".equals(s_str)){
				s_str = "1";
			}else if("1ax".equals(s_str)){
				s_str = "0";
			}else if("1r0".equals(s_str)){
				s_str = "1";
			}else if("1r1".equals(s_str)){
				s_str = "1";
			}else if("1rx".equals(s_str)){
				s_str = "1";
			}else if("xa0".equals(s_str)){
				s_str = "0";
			}else if("xa1".equals(s_str)){
				s_str = "0";
			}else if("xax".equals(s_str)){
				s_str = "0";
			}else if("xr0".equals(s_str)){
				s_str = "0";
			}else if("xr1".equals(s_str)){
				s_str = "1";
			}else if("xrx".equals(s_str)){
				s_str = "0";
			}
			exp = s_str+exp.substring(3);
			if(s_str.length()==3){break;}
		}
		return exp;
	}

	/**
	 * Outcome of ExpressIsValid: code 0 is success, 1 the initial unknown error, 2 an empty
	 * expression, 3 empty values, 4 an unknown operand, 5 a misplaced operator or parenthesis. As
	 * an inner class, it needs an ExpressEval instance to be created.
	 */
	public class CheckResult{
		private boolean isValid = false;
		private int errorCode = 0;
		private String errorMessage = "";
		
		public boolean isValid() {
			return isValid;
		}
		public void setValid(boolean isValid) {
			this.isValid = isValid;
		}
		public String getErrorMessage() {
			return errorMessage;
		}
		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}
		public int getErrorCode() {
			return errorCode;
		}
		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}
	}

	/**
	 * Starts as invalid with code 1 and returns at the first error found. Operands must match a
	 * value exactly once full-width characters are converted, and each matched operand is replaced
	 * by 1, so the later position checks see only 1, and, or, ! and parentheses.
	 */
	public CheckResult ExpressIsValid(String express,List<String> values){
		CheckResult check_result = new CheckResult();
		check_result.setValid(false);
		check_result.setErrorCode(1);
		check_result.setErrorMessage("未知错误！");
		
		String exp = express;
		if(exp==null || exp.length()<=0){
			check_result.setErrorMessage("表达式错误：表达式不能为空。");
			check_result.setErrorCode(2);
		}else{
			if(values==null || values.size()==0){
				check_result.setErrorMessage("取值分段错误：取值分段不能为空。");
				check_result.setErrorCode(3);
			}else{
				String[] express_array = exp.split(" ");
				
				for(int i=0;i<express_array.length;i++){
					String item = express_array[i].trim();
					item = changeChsCharToEng(item);
					if("".equals(item) || "(".endsWith(item) || ")".equals(item) || "并且".endsWith(item) || "或者".equals(item) || "非".equals(item)){continue;}
					
					boolean is_found = false;
					for(int j=0;j<values.size();j++){
						String value = values.get(j);
						value = changeChsCharToEng(value);
						if(item.equals(value)){
							is_found = true;
							break;
						}
					}
					if(!is_found){
						check_result.setErrorMessage("表达式项目值错误：请检查 "+express_array[i]);
						check_result.setErrorCode(4);
						return check_result;
					}
					express_array[i] = "1";
				}
				
				List<String> express_list = formatExpressArrayToList(express_array);
				// One or two tokens cannot hold a complete and/or, so any operator or parenthesis
				// in such a list is rejected; e.g. 1 and fails here.
				if(express_list.size()<=2){
					for(int i=0;i<express_list.size();i++){
						if("and".equals(express_list.get(i))){
							check_result.setErrorMessage("并且表达式不完整，请检查！");
							check_result.setErrorCode(5);
							return check_result;
						}
						if("or".equals(express_list.get(i))){
							check_result.setErrorMessage("或者表达式不完整，请检查！");
							check_result.setErrorCode(5);
							return check_result;
						}
						if("(".equals(express_list.get(i))){
							check_result.setErrorMessage("左括号表达式不完整，请检查！");
							check_result.setErrorCode(5);
							return check_result;
						}
						if(")".equals(express_list.get(i))){
							check_result.setErrorMessage("右括号表达式不完整，请检查！");
							check_result.setErrorCode(5);
							return check_result;
						}
					}
				}
				if(express_list.size()==1 && "!".equals(express_list.get(0))){
					check_result.setErrorMessage("非表达式不完整，请检查！");
					check_result.setErrorCode(5);
					return check_result;
				}
				
				if(express_list.size()==2){
					if("!".equals(express_list.get(1))){
						check_result.setErrorMessage("非表达式错误，请检查！");
						check_result.setErrorCode(5);
						return check_result;
					}
					if("1".equals(express_list.get(0)) && "1".equals(express_list.get(1))){
						check_result.setErrorMessage("表达式错误，两项之间缺少运算符，请检查！");
						check_result.setErrorCode(5);
						return check_result;
					}
				}
				
				// Checks each interior token against its two neighbours, so only lists of three or
				// more tokens enter. The i==1 and i==size-2 tests cover the first and last tokens,
				// which are never in the middle; e.g. and 1 or fails as a bad head.
				for(int i=1;i<express_list.size()-1;i++){
					String prev_value = express_list.get(i-1);
					String curr_value = express_list.get(i);
					String next_value = express_list.get(i+1);
					
					if(i==1 && ("and".equals(prev_value) || "or".equals(prev_value) || ")".equals(prev_value))){
						check_result.setErrorMessage("并且/或者/右括号不应该出现在表达式的头部，请检查！");
						check_result.setErrorCode(5);
						return check_result;
					}
					if(i==express_list.size()-2 && ("and".equals(next_value) || "or".equals(next_value) || "(".equals(next_value) || "!".equals(next_value))){
						check_result.setErrorMessage("并且/或者/左括号/非不应该出现在表达式的尾部，请检查！");
						check_result.setErrorCode(5);
						return check_result;
					}
					
					if(("1".equals(prev_value) && "1".equals(curr_value)) || ("1".equals(curr_value) && "1".equals(next_value))){
						check_result.setErrorMessage("两个表达式项目值之间缺少运算符，请检查！");
						check_result.setErrorCode(5);
						return check_result;
					}
					if(("!".equals(prev_value) && ("and".equals(curr_value) || "or".equals(curr_value))) || ("!".equals(curr_value) && ("and".equals(next_value) || "or".equals(next_value)))){
						check_result.setErrorMessage("非后面不应该跟并且/或者运算符，请检查！");
						check_result.setErrorCode(5);
						return check_result;
					}
					if(("and".equals(curr_value) || "or".equals(curr_value)) && !"1".equals(prev_value) && !")".equals(prev_value)){
						check_result.setErrorMessage("并且/或者前面应该跟项目值或右小括号，请检查！");
						check_result.setErrorCode(5);
						return check_result;
					}
					if(("and".equals(curr_value) || "or".equals(curr_value)) && !"1".equals(next_value) && !"(".equals(next_value)){
						check_result.setErrorMessage("并且/或者后面应该跟项目值或左小括号，请检查！");
						check_result.setErrorCode(5);
						return check_result;
					}
				}
				
				// On success the message is set to null rather than emptied.
				check_result.setValid(true);
				check_result.setErrorCode(0);
				check_result.setErrorMessage(null);
			}
		}
		return check_result;
	}
	
	/**
	 * Trims tokens, drops the blanks that split(" ") leaves for repeated spaces, and renames the
	 * Chinese operators to and, or and !, keeping their order.
	 */
	private List<String> formatExpressArrayToList(String[] arrs) {
		List<String> express_array = new LinkedList<String>();
		
		for(int i=0;i<arrs.length;i++){
			String str = arrs[i].trim();
			if(!"".equals(str)){
				if("并且".equals(str)){
					express_array.add("and");
				}else if("或者".equals(str)){
					express_array.add("or");
				}else if("非".equals(str)){
					express_array.add("!");
				}else{
					express_array.add(str);
				}
			}
		}
		
		return express_array;
	}

	/**
	 * Maps each token to its index; a repeated token keeps its first place in iteration order but
	 * takes the later index.
	 */
	private Map<String, Integer> formatExpressArrayToMap(String[] arrs) {
		Map<String, Integer> express_map = new LinkedHashMap<String, Integer>();
		
		for(int i=0;i<arrs.length;i++){
			String str = arrs[i].trim();
			if(!"".equals(str)){
				if("并且".equals(str)){
					express_map.put("and", i);
				}else if("或者".equals(str)){
					express_map.put("or", i);
				}else if("非".equals(str)){
					express_map.put("!", i);
				}else{
					express_map.put(str, i);
				}
			}
		}
		
		return express_map;
	}

	/**
	 * Turns full-width colon, comma and parentheses into ASCII so input typed either way compares
	 * equal; null is returned unchanged.
	 */
	public String changeChsCharToEng(String value) {
		if(value!=null){
			value = value.replaceAll("：",":").replaceAll("，",",").replaceAll("（","(").replaceAll("）",")");
		}
		return value;
	}
}
