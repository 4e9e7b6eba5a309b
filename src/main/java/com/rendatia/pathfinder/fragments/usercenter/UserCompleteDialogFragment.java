/*
 * Shows a dialog for filling in one value of a named item, either as free text or by picking one
 * of the options given in a comma-separated string. The mode flag passed to newInstance decides
 * which control is visible. In FLAG_SELECTED mode, setlistData turns the content into
 * single-choice rows; in FLAG_INPUT mode, the edit box starts with the content. OK sends the
 * chosen value to the host activity through CompleteDialogListener, and cancel sends the edit box
 * text.
 */
package com.rendatia.pathfinder.fragments.usercenter;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;

public class UserCompleteDialogFragment extends DialogFragment
implements View.OnClickListener 
{
	private static String INDEXT = "indext";
	private static String DETAIL = "content";
	private static String ITEMNAME_KEY = "itemname_key";
	private static String FLAG_SELECTED_INPUT = "SELECTED_INPUT";
	
	/**
	 * Public mode flags that callers pass as selectedInput; any other value leaves both controls
	 * at their layout defaults.
	 */
	public static String FLAG_SELECTED = "FLAG_SELECTED";
	public static String FLAG_INPUT = "FLAG_INPUT";
	private View view;
	private TextView user_advice_OK;
	private TextView user_advice_cancel;
	private EditText advice_content;//用户输入内容
	private TextView advice_name;  //定义secelctItem名
	private ListView selectItemList; //定义secelctItem列表
	
	private int index;
	private String valueData1 = ""; //键盘输入字符
	private String itemName = "";  //text名
	private String flagStr = "";
	
	/**
	 * content is either the starting text (input mode) or the option list such as "A,B,C"
	 * (selected mode); itemname_key is the caption shown above it.
	 */
	public static UserCompleteDialogFragment newInstance(int index,String content, String itemname_key,String selectedInput) 
	{
		UserCompleteDialogFragment dialogFragment = new UserCompleteDialogFragment();
		Bundle args = new Bundle();
		args.putInt(INDEXT, index);
		args.putString(DETAIL, content);
		args.putString(ITEMNAME_KEY, itemname_key);
		args.putString(FLAG_SELECTED_INPUT, selectedInput);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		index = getArguments().getInt(INDEXT);
		valueData1 = getArguments().getString(DETAIL);   //valuedata 表示文本内容
		itemName = getArguments().getString(ITEMNAME_KEY);
		flagStr = getArguments().getString(FLAG_SELECTED_INPUT);  //获取selectedItem中是否选择
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.usercenter_addover_dialog, container, false);
		
		selectItemList = (ListView)view.findViewById(R.id.selectItemList);

		advice_content = (EditText)view.findViewById(R.id.advice_content);
		// The edit box is filled in both modes, so in selected mode it still holds the raw option
		// string; the cancel handler sends that string.
		advice_content.setText(valueData1);
		advice_name = (TextView)view.findViewById(R.id.advice_name);
		advice_name.setText(itemName);
		user_advice_OK = (TextView)view.findViewById(R.id.user_advice_OK);
		user_advice_cancel = (TextView)view.findViewById(R.id.user_advice_cancel);
		user_advice_OK.setOnClickListener(this);
		user_advice_cancel.setOnClickListener(this);
		
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(flagStr.equals(FLAG_SELECTED))
		{
			selectItemList.setVisibility(View.VISIBLE);
			advice_content.setVisibility(View.GONE);
			
			setlistData();
			
		}
		else if(flagStr.equals(FLAG_INPUT))
		{
			selectItemList.setVisibility(View.GONE);
			advice_content.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	private void setlistData()
	{
		// Each comma-separated token becomes one row: "A,B,C" gives three rows, and checking the
		// second one sets valueData1 to "B".
		final String[] valueList = valueData1.split(",");
		
		
		selectItemList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, valueList));
		selectItemList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		selectItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItemList.setItemChecked(position, true);
				valueData1 = valueList[position];
				Log.v("valueData1", valueData1);
			}
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId() ;
		if (id == R.id.user_advice_OK) {
			if(flagStr.equals(FLAG_SELECTED))
			{
				int checkedPos = selectItemList.getCheckedItemPosition();
				// The checked row is read directly so the result does not depend on the click
				// handler; with nothing checked the value is empty and the toast below is shown.
				valueData1 = checkedPos == ListView.INVALID_POSITION ? "" : (String)selectItemList.getItemAtPosition(checkedPos);
			}
			else if(flagStr.equals(FLAG_INPUT))
			{
				valueData1 = advice_content.getText().toString();
			}
			// In input mode the value sent is the edit box text; in option-list mode it is the
			// checked option. When it is empty, the dialog stays open and a toast is shown.
			if(valueData1!=null&&!valueData1.equals(""))
			{
				// The host activity must implement CompleteDialogListener, or the cast fails with
				// ClassCastException.
				CompleteDialogListener okListener = (CompleteDialogListener)getActivity();
				
				okListener.onCompleteDialogListener(index+"", "OK", valueData1, "");
				dismiss();
			}
			else
			{
				Toast.makeText(getActivity(), "请先输入数值", Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.user_advice_cancel) {
			// Cancel always takes the edit box text, even in selected mode, where that is the
			// unchanged original content.
			valueData1 = advice_content.getText().toString();
			CompleteDialogListener cancelListener = (CompleteDialogListener)getActivity();
			cancelListener.onCompleteDialogListener(index+"", "CANCEL", valueData1, "");
			dismiss();
		}
	}
	
	
	// 插入Activity 时用来回调
	public interface CompleteDialogListener
	{
		/**
		 * select is "OK" or "CANCEL", index is the creation index as text, and extra is always
		 * sent empty by this dialog.
		 */
		void onCompleteDialogListener(String index,String select,String value,String extra);
	}
	
}
