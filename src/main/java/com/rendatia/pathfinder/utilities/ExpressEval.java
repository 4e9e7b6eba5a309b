/*
 * Decides whether a list of item codes satisfies a rule written as codes separated by spaces and
 * commas, with optional parentheses. The public CalculateExpress normalises punctuation and
 * spacing with changeChsCharToEng, replaces each code with 1 or 0 according to findItem, and
 * passes the digit string to the private CalculateExpress. That method resolves the group opened
 * by the last '(' with BaseLogicCalculate, splices the result back and recurses until no '('
 * remains. Instances hold no fields, so one object can evaluate any number of rules.
 */
package com.rendatia.pathfinder.utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 构建表达式
 *
 */
public class ExpressEval {
	/**
	 * Sample run: the rule normalises to (21 3 45),30. With codes 21, 3, 46 and 30 it becomes (1 1
	 * 0),1; the group reduces to 1, then 1,1 reduces to 1, so the success message is printed.
	 */
	public static void main(String []args){
		ExpressEval ee = new ExpressEval();	 
	 List<Integer> listItem = new ArrayList<Integer>();

	 String express = "（21 3 45），30";
	 listItem.add(21);
	 listItem.add(3);
	 listItem.add(46);
	 listItem.add(30);
	 try {
		boolean ret = ee.CalculateExpress2(express, listItem);
		if(ret)System.out.println("表达式成立");
		else System.out.println("表达式不成立");
	} catch (Exception e) {
		System.out.println("报错了："+e.getMessage());
		e.printStackTrace();
	}

		 
	}


    /**
     * Strings shorter than three characters come back unchanged, so a lone digit is its own value
     * and an empty group becomes an empty string. Per the table, a space between two digits acts
     * as OR and a comma as AND. They are applied strictly left to right with no precedence, so 1
     * 0,0 becomes 1,0 and then 0.
     */
    private String BaseLogicCalculate(String exp) 
        { 
            
            //5、根据位运算规则，取3项进行运算，结果保存入表达式的最后；
            //6、抽掉3项，表达式挪位；
            //7、重复5、6操作，直到表达式结束；
            
            //8、由于已经去除了所有的括号，所有最后只要返回表达式的结果（只剩一项）；
            String s_str = "";
            // Each pass shrinks the string; a three-character window that is none of the listed
            // patterns throws.
            while (exp.length() >= 3)
            {
                s_str = exp.substring(0, 3);
                
                if ("0,0".equals(s_str)) s_str = "0";
                else if ("0,1".equals(s_str)) s_str = "0";
                else if ("0 0".equals(s_str)) s_str = "0";
                else if (" 00".equals(s_str)) s_str = "0";
                else if ("00 ".equals(s_str)) s_str = "0";
                else if ("0 1".equals(s_str)) s_str = "1";
                else if (" 01".equals(s_str)) s_str = "0";
                else if ("01 ".equals(s_str)) s_str = "0";
                else if ("1,0".equals(s_str)) s_str = "0";
                else if ("1,1".equals(s_str)) s_str = "1";
                else if ("1 0".equals(s_str)) s_str = "1";
                else if (" 10".equals(s_str)) s_str = "0";
                else if ("10 ".equals(s_str)) s_str = "0";
                else if ("1 1".equals(s_str)) s_str = "1";
                else if (" 11".equals(s_str)) s_str = "0";
                else if ("11 ".equals(s_str)) s_str = "0";
                else if ("100".equals(s_str)) s_str = "0";
                else if ("101".equals(s_str)) s_str = "0";
                else if ("110".equals(s_str)) s_str = "1";
                else if ("111".equals(s_str)) s_str = "0";
                else if ("010".equals(s_str)) s_str = "0";
                else if ("011".equals(s_str)) s_str = "1";
                else if ("001".equals(s_str)) s_str = "1";
                else if ("000".equals(s_str)) s_str = "0";
                else throw new IllegalArgumentException("表达式错误：无法识别的运算项！" + s_str);

                // The one-character result replaces the three it came from, so each pass shortens
                // the string by two. An odd-length input such as 1 1 0 ends as one digit, while an
                // even-length one stops at two characters.
                exp = s_str + exp.substring(3);
            }
            return exp;
        }

    /**
     * Integers become decimal strings so they compare by text with the codes in the rule. A null
     * or empty list leaves nos empty, which makes every code 0. A null element throws
     * NullPointerException.
     */
    public boolean CalculateExpress2(String express,List<Integer> values) throws Exception
        {
            List<String> nos = new ArrayList<String>();
            if (values != null && values.size() > 0)
            {
                for(Integer value: values)
                {
                    nos.add(value.toString());
                }
            }
            return CalculateExpress(express, nos);
        }
        
    /**
     * Parentheses, space and comma are copied through unchanged as operators, while every other
     * character is gathered into sub_key. Each completed code is swapped for 1 or 0. A null
     * express reaches str.length() as null and throws NullPointerException.
     */
    public boolean CalculateExpress(String express,List<String> values) throws Exception
        {                                   
            String str = changeChsCharToEng(express);        
            String exp = "";
            String sub_key = "";
            for(int i=0 ;i<str.length();i++)
            {
                String tmp = str.substring(i,i+1);
                if("(".equals(tmp))
                {
                    if(!"".equals(sub_key))
                    {
                        boolean flag = findItem(values, sub_key);
                        if (flag)
                        {
                            exp += "1";
                        }
                        else
                        {
                            exp += "0";
                        }                        
                        sub_key = "";
                    }
                    exp += "(";
                }
                else if(")".equals(tmp))
                {
                    if(!"".equals(sub_key))
                    {
                        boolean flag = findItem(values, sub_key);
                        if (flag)
                        {
                            exp += "1";
                        }
                        else
                        {
                            exp += "0";
                        }                        
                        sub_key = "";
                    }
                    exp += ")";
                }
                else if(" ".equals(tmp))
                {
                    if(!"".equals(sub_key))
                    {
                        boolean flag = findItem(values, sub_key);
                        if (flag)
                        {
                            exp += "1";
                        }
                        else
                        {
                            exp += "0";
                        }                        
                        sub_key = "";
                    }
                    exp += " ";
                }
                else if(",".equals(tmp))
                {
                    if(!"".equals(sub_key))
                    {
                        boolean flag = findItem(values, sub_key);
                        if (flag)
                        {
                            exp += "1";
                        }
                        else
                        {
                            exp += "0";
                        }                        
                        sub_key = "";
                    }
                    exp += ",";
                }
                else
                {
                    sub_key += tmp;
                }            
            }
            // Flushes the last code, which has no delimiter after it; without this step the
            // trailing 30 in the sample rule would be lost.
            if(!"".equals(sub_key))
            {
                boolean flag = findItem(values, sub_key);
                if (flag)
                {
                    exp += "1";
                }
                else
                {
                    exp += "0";
                }                        
            }
            return CalculateExpress(exp);
        }

    /**
     * Linear search on trimmed text, so a value of ' 21' still matches code 21. A null or empty
     * list matches nothing.
     */
    private boolean findItem(List<String> values,String key)
        {
            if (values == null || values.size() == 0)
            {
                return false;
            }
            
            Iterator<String> iterator = values.iterator();
            while (iterator.hasNext())
            {
                String str = iterator.next();
                if(key.trim().equals(str.trim()))
                {
                    return true;
                }
            }
            return false;
        }
        
    /**
     * Starting from the last '(' guarantees that the first ')' after it closes a group with no
     * nested '(' inside. Example: (1,(0 1)) resolves (0 1) to 1, giving (1,1), then 1, then true.
     * Once no '(' is left, the rule holds only if the string reduces to exactly 1.
     */
    private boolean CalculateExpress(String exp) throws Exception
        {                     
        	boolean result = true;
            int last_g_left = exp.lastIndexOf("(");
            
            if (last_g_left >= 0)
            {
                String sub_exp = exp.substring(last_g_left);
                int last_g_right = sub_exp.indexOf(")");
                if (last_g_right < 0)
                {
                    // Any '(' without a later ')' eventually becomes the last one and ends
                    // evaluation with this exception.
                    throw new Exception("表达式错误：缺少右括号！");
                }
                String sub_string = sub_exp.substring(1, last_g_right);
                sub_string = BaseLogicCalculate(sub_string);
                String pref_string = exp.substring(0, last_g_left);
                String next_string = sub_exp.substring(last_g_right+1);
                String new_string = pref_string + sub_string + next_string;
                result = CalculateExpress(new_string);// 递归
            }
            else
            {
                if (!("1".equals(BaseLogicCalculate(exp)))) 
                {
                	result = false;
                }
            }
            
            return result;
        }

    /**
     * Trims, then collapses runs of spaces by replacing four, three and then two spaces with one;
     * a run of five becomes two after the first pass and one after the last. Full-width comma and
     * parentheses become ASCII. Spaces beside a comma are dropped so the comma sits directly
     * between operands, as the evaluation table expects. Null comes back as null.
     */
    public String changeChsCharToEng(String value)
        {
            if (value != null)
            {
                String ret = value.trim();
                ret = ret.replaceAll("    "," ");//增加四个空格的替换
                ret = ret.replaceAll("   "," ");//增加三个空格的替换
                ret = ret.replaceAll("  "," ");
                ret = ret.replaceAll("，", ",");
                ret = ret.replaceAll("（", "(");
                ret = ret.replaceAll("）", ")");
                ret = ret.replaceAll(" ,", ",");
                ret = ret.replaceAll(", ", ",");
                value = ret;
            }
            return value;
        }



}
