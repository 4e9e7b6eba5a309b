/*
 * Keeps the signed-in account in the private "pwd" SharedPreferences file: the username, display
 * name, token, a SimpleCrypto-encoded password and the loggedin and rememberPwd flags. login
 * writes all of these in one commit and also sets the global user. loginOut clears the credentials
 * unless rememberPwd is set. The getters read the same keys back, and localLogin checks a username
 * and password against them without a network call.
 */
package cn.bh.test.activity.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.bh.test.bean.User;

import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SimpleCrypto;

public class LoginService {

	/**
	 * Every instance uses the same preferences file, so a value written through one instance is
	 * seen by all of them.
	 */
	private SharedPreferences prefs = MyApplication.getInstance().getContext().getSharedPreferences("pwd", Context.MODE_PRIVATE);

	public  LoginService() {

	}

	public String getUsername()
	{
		String ret = prefs.getString("username", "");
		if(ret == null)
			ret = "";

		return ret;
	}
	
	public void setToken(String token)
	{
		try
		{
			Editor editor = prefs.edit();
			// A null token makes trim() throw; the catch only prints the stack trace, so nothing
			// is stored.
			editor.putString("user_token", token.trim());
			editor.commit();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public String getToken()
	{
		String retStr = prefs.getString("user_token", "");
		if(retStr == null)
			retStr = "";

		return retStr;
	}

	public void setUsername(String user)
	{
		try
		{
			Editor editor = prefs.edit();
			editor.putString("username", user.trim());
			editor.commit();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getPwd()
	{
		String s = null;
		try
		{
			String pwd = prefs.getString("pwd", "");
			// login stores the encoded form; if decoding throws, s stays null and getPwd returns
			// null.
			s = SimpleCrypto.decodePws(pwd);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return s;
	}

	public String getName()
	{
		String s = null;
		try
		{
			String name = prefs.getString("name", "");
			s = name.trim();
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return s;
	}

	public void login(final String user, final String pwd, final String name, final String token)
	{
		User thisUser=new User(user, pwd, name, token);
		// The global user is set before the preferences are written, so it is updated even if the
		// write fails.
		GlobalParams.getInstance().setUser(thisUser);
		// run() is called directly, so the preferences are written on the calling thread
		Thread thread = new Thread() {
			@Override
			public synchronized void run() {

				String userName = user.trim();
				try
				{
					Editor editor = prefs.edit();
					editor.putString("username", userName);
					editor.putString("name", name);
					editor.putBoolean("loggedin", true);
					editor.putString("pwd", SimpleCrypto.encodePws(pwd));
					editor.putString("user_token", token);
					editor.commit();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		thread.run();
	}

	public void loginOut()
	{
		try
		{
			Editor editor = prefs.edit();
			// When rememberPwd is true, the password, name and token stay stored, so localLogin
			// can still succeed after logout; loggedin is cleared in both cases.
			boolean rememberPwd = prefs.getBoolean("rememberPwd", false);
			if(!rememberPwd)
			{
				editor.putString("pwd", null);
				editor.putString("name", null);
				editor.putBoolean("rememberPwd", false);
				editor.putString("user_token", "");
			}
			editor.putBoolean("loggedin", false);
			editor.commit();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean getLoggedInState()
	{
		boolean loggedIn = false;
		try
		{
			loggedIn = prefs.getBoolean("loggedin", false);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return loggedIn;
	}

	public void rememberPwd(boolean flag)
	{
		Editor editor = prefs.edit();
		editor.putBoolean("rememberPwd", flag);
		editor.commit();
	}

	public boolean isRmemberPwd()
	{
		boolean isRem = false;
		try
		{
			isRem = prefs.getBoolean("rememberPwd", false);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return isRem;
	}

	public boolean localLogin(String account,String pwd)
	{
		// A null account or pwd throws here, while a null from getPwd only makes the check false.
		return (account.equals(getUsername()) && pwd.equals(getPwd()));
	}

	public boolean isFirstLogin()
	{
		// loginOut never removes the username, so this stays false once any login has been saved.
		return (prefs.getString("username", null)==null);
	}
}
