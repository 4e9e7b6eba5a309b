/*
 * Keeps one shared stack of open activities so screens can be unwound back to the main or home
 * screen, or all closed. Activities are pushed on entry and popped on exit, and the finishing
 * methods rely on pop being called for each finished activity.
 */
package cn.bh.test.jump;

import android.app.Activity;

import cn.bh.test.activity.HomeActivity;
import cn.bh.test.activity.MainActivity;

import java.util.Stack;

public class JumpManager {
	private static Stack<Activity> stack;

	static {

		if (stack == null) {
			stack = new Stack<Activity>();
		}
	}

	/***
	 * 跳回到主页：不断finish栈顶的activity，直到栈顶为MainActivity或HomeActivity为止
	 */
	public static void jumpBackToMainOrHome() {
		while (stack != null && stack.size() > 0) {
			boolean flag;
			// Matches by simple class name only, so any class named MainActivity or HomeActivity
			// stops the unwinding; an empty stack also ends the loop.
			if (stack.peek().getClass().getSimpleName().equals(MainActivity.class.getSimpleName()) || stack.peek().getClass().getSimpleName().equals(HomeActivity.class.getSimpleName())) {
				flag = true;
			} else {
				flag = false;
			}
			if (flag) {
				break;
			}
			stack.peek().finish();
		}
	}

	public static void pop() {
		if (stack.size()>0){
			stack.pop();
		}
		// Emptying the stack also clears it through close, and pop on an empty stack does nothing.
		if (stack.size()==0){
			close();
		}
	}


	/***
	 * 添加到栈
	 * @param act
	 */
	public static void push(Activity act){
		stack.push(act);
	}

	public static void close(){
		stack.clear();
	}

	public static void closeApp() {
		if (stack!=null){
			while (!stack.isEmpty()){
				stack.peek().finish();
			}
		}
	}

	public static void logOff(){
		if (stack!=null&&!stack.isEmpty()){
			//当注销时，需要在MainActivity出栈
			for (int i =0 ;i<stack.size();i++){
				//找到MainActivity并且移除finish掉
				if(stack.get(i).getClass().getSimpleName().equals(MainActivity.class.getSimpleName())){
					stack.remove(i).finish();
				}
			}
		}
	}

}
