/*
 * Walks the user through a branching questionnaire, one question at a time, and sends the chosen
 * answers to TemplateResultActivity. The questions come from a serialized Type in the launching
 * intent, and each one is looked up by its show order. The selected answer's next item number
 * names the question that follows, and a null or zero number ends the run. The inner adapter holds
 * the current selection and two parallel stacks of earlier answers and show orders, so Next pushes
 * one step and Prev pops one. A RESULT_OK return from the result screen clears all of this and
 * restarts at the first question.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.UserCenter.Answer;
import com.rendatia.pathfinder.model.UserCenter.Question;
import com.rendatia.pathfinder.model.UserCenter.Type;
import com.rendatia.pathfinder.view.Expandable.ExpandableChildHolder;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TemplateQuestionActivity extends BaseActivity {
    private Type mType;
    private String templateId;
    private String templatType;
    private String illNameString = "";
    TextView question;
    /**
     * Show order of the first question. It is set once in onCreate and used again to restart after
     * the result screen returns OK.
     */
    private int firstShowOrder = -1;
    /**
     * One-based number shown before the question text; a value of 1 or less disables Prev in
     * loadQuestion.
     */
    private int questionCounter = 1;
    NestedListView nls;
    TextView prev;
    TextView next;
    QuestionListAdapter adapter;
    ScrollView mScrollView;
    public static final String TYPE_KEY = "TYPE_KEY";
    /**
     * The result screen reads these extras with the literal keys "templateID" and "templateType",
     * not with its own constants of the same name.
     */
    public static final String TEMPLATE_ID_KEY = "templateID";
    public static final String TEMPLATE_TYPE_KEY = "templateType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.usercenter_question);
        getIntentInfo();
        question = (TextView) findViewById(R.id.question_tv);
        nls = (NestedListView) findViewById(R.id.question_lv);
        mScrollView=(ScrollView)findViewById(R.id.question_sv);
        prev = (TextView) findViewById(R.id.question_prev);
        next = (TextView) findViewById(R.id.question_next);

        // 开启注解
        ButterKnife.inject(this);
        // 标题
        TextView topTitle = (TextView) ButterKnife.findById(this,
                R.id.prj_top_text);
        topTitle.setText("养生保健评估");
        // 返回按钮
        View topBack = ButterKnife.findById(this, R.id.prj_top_back);
        topBack.setVisibility(View.VISIBLE);
        prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prevQuestion();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextQuestion();
            }
        });

        getIntentInfo();
        // The start question is the first element of the list, not the lowest show order. An empty
        // list makes get(0) throw.
        firstShowOrder = mType.getQuestionList().get(0).getShowOrder();
        loadQuestion(firstShowOrder);
    }

    private void getIntentInfo() {
        Intent intent = this.getIntent();
        mType = (Type) intent.getSerializableExtra(TYPE_KEY);
        templateId = intent.getStringExtra(TEMPLATE_ID_KEY);
        templatType = intent.getStringExtra(TEMPLATE_TYPE_KEY);
        illNameString=intent.getStringExtra("illname_key");
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    /**
     * Linear search by show order, where the first match wins. If nothing matches, only a toast
     * appears and the question, the adapter and the Prev state stay as they were.
     */
    private void loadQuestion(int showOrder) {
        Question q = null;
        for (Question question : mType.getQuestionList()) {
            if (question.getShowOrder().equals(showOrder)) {
                q = question;
                break;
            }
        }

        if (q == null) {
            Toast.makeText(getApplicationContext(), "没有找到匹配的问题或者答案", Toast.LENGTH_SHORT).show();
        } else {
            // Greying out and disabling Prev on the first question keeps previous() from popping
            // empty stacks.
            if (this.questionCounter <= 1) {
				prev.setBackgroundColor(getResources().getColor(
						R.color.first_question_color));
                prev.setClickable(false);
            } else {
            	prev.setBackgroundColor(getResources().getColor(R.color.teal));
                prev.setClickable(true);
            }

            // The first call creates the adapter and the click listener. Later calls only swap the
            // question, so the selection and both stacks survive between questions.
            if (adapter == null) {
                adapter = new QuestionListAdapter(q);
                nls.setAdapter(adapter);
                nls.setOnItemClickListener(new ListItemClickListener());
            } else {
                adapter.refresh(q);
            }
            // For example, counter 3 and description "X" show "3. X".
            this.question.setText(questionCounter + ". " + q.getDescription());
        }
    }

    /**
     * Row source for the current question's answers. next() pushes onto both stacks together and
     * previous() pops both together, so entry i of each stack belongs to the same earlier
     * question.
     */
    private class QuestionListAdapter extends BaseAdapter {
        private Question thisQuestion;
        private Stack<Integer> showOrderStack = new Stack<Integer>();
        private Stack<Answer> answerStack = new Stack<Answer>();
        private Answer thisAnswer;

        public QuestionListAdapter(Question q) {
            thisQuestion = q;
        }

        @Override
        public int getCount() {
            return thisQuestion.getAnswerList().size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than an Answer.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ExpandableChildHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.child_assessment_list_item, null);

                holder = new ExpandableChildHolder();
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.question_selection);

                convertView.setTag(holder);
            } else {
                holder = (ExpandableChildHolder) convertView.getTag();
            }

            Answer answer = thisQuestion.getAnswerList().get(position);
            holder.checkBox.setText(answer.getAnswer());

            // A row is ticked only when its answer id equals the selected answer's id. Every other
            // row is explicitly unticked, so a recycled view never keeps a stale tick.
            if (this.thisAnswer != null
                    && this.thisAnswer.getId().equals(answer.getId())){
            holder.checkBox.setChecked(true);
            }
            else{
            	holder.checkBox.setChecked(false);
            }

            return convertView;
        }

        public Answer getSeleted() {
            return this.thisAnswer;
        }

        /**
         * A new choice replaces any earlier one, so there is one answer per question. The redraw
         * moves the tick.
         */
        public void setSelected(int index) {
            this.thisAnswer = thisQuestion.getAnswerList().get(index);
            notifyDataSetChanged();
        }

        public boolean hasSelected() {
            return this.thisAnswer != null;
        }

        /**
         * Makes the previous question's saved answer the current selection again and returns that
         * question's show order for loadQuestion. The stacks must be non-empty.
         */
        public int previous() {
            this.thisAnswer = answerStack.pop();
            return showOrderStack.pop();
        }

        /**
         * Saves the current answer and show order, then clears the selection so the next question
         * starts unanswered. It must run before loadQuestion swaps thisQuestion, or the new
         * question's show order would be pushed instead.
         */
        public void next() {
            answerStack.push(this.thisAnswer);
            this.thisAnswer = null;
            this.showOrderStack.push(thisQuestion.getShowOrder());
        }

        public void refresh(Question q) {
            this.thisQuestion = q;
            notifyDataSetChanged();
        }
        
        /**
         * Empties the selection and both stacks before a restart from the first question.
         */
        public void reset(){
        	this.thisAnswer=null;
        	this.answerStack.clear();
        	this.showOrderStack.clear();
        }
    }

    private class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            // arg2 is the clicked row's position, which is used directly as the index into the
            // answer list.
            adapter.setSelected(arg2);
        }
    }

    private void prevQuestion() {
        // The counter drops before loading so loadQuestion sees the new value. Going back from
        // question 2 gives 1, which disables Prev again.
        this.questionCounter--;
        loadQuestion(this.adapter.previous());
    }

    private void nextQuestion() {
        if (adapter.hasSelected()) {
            // read before next() clears the current selection
            Integer nextItemNo = adapter.getSeleted().getNextItemNo();
            // A null or 0 next item number ends the chain, so the collected answers go to the
            // result screen.
            if (nextItemNo!=null && !nextItemNo.equals(0)
                    && !nextItemNo.equals("")) {
                // The check runs before any state changes, so a number with no matching question
                // leaves the counter, the stacks and the selection untouched.
                if (!hasQuestion(nextItemNo)) {
                    Toast.makeText(getApplicationContext(), "没有找到匹配的问题或者答案", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The order matters: next() pushes the current question's show order, and only
                // then does loadQuestion replace the question.
                this.questionCounter++;
                adapter.next();
                loadQuestion(nextItemNo);
            } else {
                toDetailActivity();
            }
        } else {
            Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasQuestion(int showOrder) {
        for (Question question : mType.getQuestionList()) {
            if (question.getShowOrder().equals(showOrder)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stack iterates from bottom to top, so the list is oldest answer first, followed by the
     * current selection. Three answered questions give two stacked answers plus the current one,
     * which is three JSON elements in the order they were asked.
     */
    private void toDetailActivity() {
        Intent intent = new Intent(this, TemplateResultActivity.class);
        Gson gson=new Gson();
        List<Answer> al=new ArrayList<Answer>();
        Stack<Answer> answers=adapter.answerStack;
        if(!answers.isEmpty()){
	        for(Answer answer : answers){
	        	al.add(answer);
	        }
        }
        al.add(adapter.thisAnswer);
        
        String res=gson.toJson(al);
        intent.putExtra("answerListKey",res);
        intent.putExtra(TEMPLATE_ID_KEY, this.templateId);
        intent.putExtra(TEMPLATE_TYPE_KEY, this.templatType);
        intent.putExtra("illname_key", this.illNameString);
        // Started for a result so that onActivityResult can restart the questionnaire.
        startActivityForResult(intent, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK restarts. Any other result leaves the last question and its selection in
    	// place.
    	if(resultCode==RESULT_OK){
    		adapter.reset();
    		questionCounter = 1;
    		loadQuestion(firstShowOrder);
    	}
    }
}
