/*
 * Binds DiagnoseInfo results to ListView rows. Each row shows the doctor, the disease,
 * per-category totals with their matched counts, and either the department or a possibility value,
 * depending on a mode flag. Rows are inflated once and recycled through a ViewHolder. The adapter
 * itself is the single click listener for every row: it routes by the clicked view's tag and works
 * out the row position from that view at click time. data is the list on screen and dataWhole is
 * the unfiltered list. refresh sets both, filter rebuilds data from dataWhole by substring search
 * over each item's JSON, and resetFilter restores it. Each of these rebuilds the matching lists
 * from attachedKeys before redrawing. Row dialogs remember their item in currentInfo and, when
 * confirmed, edit it in place, drop it, or pass its keys to the activity's loadData.
 */
package cn.bh.test.cure3.activity;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.diagnose.entity.DiagnoseInfo;
import cn.bh.test.diagnose.entity.SymptomInfo;

import com.bh.sydey.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the OnClickListener for all row controls, so handlers must derive the row from the
 * clicked view rather than from a position captured when the row was bound.
 */
public class DiagnoseListProbabilityAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Unfiltered list, taken from data by refresh or the first filter call, and null before
     * either. Filtering copies references, so items in data and dataWhole are the same objects.
     */
    private List<DiagnoseInfo> dataWhole;
    /**
     * The list the ListView shows; getCount and getItem read it, so null means zero rows. After
     * filter it is a new list. After refresh or resetFilter it is the same list object as
     * dataWhole, so a removal through it also changes dataWhole.
     */
    private List<DiagnoseInfo> data;
    /**
     * Application context from the activity, used for the inflater, toasts and the colour lookup;
     * the dialogs are built on the activity itself.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The activity passed to the constructor: dialogs are created on it, and feedback saving,
     * reloads and the shared search text go through its saveFeedback, loadData and searchText.
     */
    private GuidePatientQueryProbabilityActivity fragment;
    /**
     * Item last bound by getView; it is overwritten on each call, so it tracks the most recently
     * drawn row rather than any clicked one.
     */
    private DiagnoseInfo info;
    /**
     * Item of the row a dialog was opened for; set when the dialog opens and read again inside
     * that dialog's button handlers.
     */
    private DiagnoseInfo currentInfo;
    /**
     * Display mode set by both refresh methods: true shows the possibility and hides the
     * department, false does the reverse.
     */
    private boolean mFlag;
    /**
     * Needed to turn a clicked child view back into its row position.
     */
    private ListView listView;

    /**
     * Takes the list as given and does not build matching lists; configMatchData first runs on
     * refresh, filter or resetFilter.
     */
    public DiagnoseListProbabilityAdapter(
            GuidePatientQueryProbabilityActivity fragment, ViewGroup container, ListView listView, List<DiagnoseInfo> data) {
        this.data = data;
        this.listView = listView;
        this.fragment = fragment;
        this.mContext = fragment.getApplicationContext();
        inflater = LayoutInflater.from(mContext);
    }

    public List<DiagnoseInfo> getData() {
        // Treats an empty list like null, so callers get either null or a list with at least one
        // item.
        return data != null && data.size() > 0 ? data : null;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position in it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across filtering or row removal.
        return position;
    }

    /**
     * Binds data[position] into a row. Each condition sets the view's visibility and text in both
     * branches because a recycled row still carries the previous item's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        TextView doctorNameView;
        TextView deptView;
        TextView hospitalNameView;
        Button feedbackButton;
        TextView diseaseNameView;
        TextView diseaseTypeView;
        TextView systemView;
        TextView allSymptomView;
        TextView allSymptomMatchView;
        TextView allFeatureView;
        TextView allFeatureMatchView;
        TextView allProcessView;
        TextView allProcessMatchView;
        TextView allHistoryView;
        TextView allHistoryMatchView;
        TextView allFactorView;
        TextView allFactorMatchView;
        TextView allItemView;
        TextView allItemMatchView;
        TextView possibilityView;
        TextView goldStandardView;
        LinearLayout linerlayout1;
        LinearLayout linerlayout2;
        TextView requiredView;
        TextView timelessAreaView;
        Button identifyButton;
        TextView matchingView;

        // Stored in the shared info field rather than a local, so later code in the adapter sees
        // this item until the next bind.
        info = data.get(position);
        // Only a freshly inflated row needs view lookups, underlines and listeners; a recycled row
        // already has them and its views come back from the ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diagnose_query_list_item, null);
            doctorNameView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_doctor_name);
            deptView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_dept_name);
            hospitalNameView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_hospital);
            feedbackButton = (Button) convertView.findViewById(R.id.diagnose_feedback_btn);
            diseaseNameView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_disease_name);
            diseaseTypeView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_disease_type);
            systemView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_system);
            allSymptomView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_symptom);
            allSymptomMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_symptom_match);
            allFeatureView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_feathur);
            allFeatureMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_feathur_match);
            allProcessView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_process);
            allProcessMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_process_match);
            allHistoryView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_history);
            allHistoryMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_history_match);
            allFactorView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_factor);
            allFactorMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_factor_match);
            allItemView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_check_item);
            allItemMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_check_item_match);
            possibilityView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_possibility);
            goldStandardView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_gold_standard);
            linerlayout1 = (LinearLayout) convertView.findViewById(R.id.linerlayout1);
            linerlayout2 = (LinearLayout) convertView.findViewById(R.id.linerlayout2);
            requiredView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_must);
            timelessAreaView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_timeless_area);
            identifyButton = (Button) convertView.findViewById(R.id.diagnose_identify_btn);
            matchingView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_matching);
            
            // underline the clickable counts
            allFactorView.getPaint().setFlags(allFactorView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
            // OR-ing into the current flags keeps whatever flags the paint already has and only
            // adds the underline.
            allFeatureView.getPaint().setFlags(allFeatureView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
            allHistoryView.getPaint().setFlags(allHistoryView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
            allItemView.getPaint().setFlags(allItemView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
            allProcessView.getPaint().setFlags(allProcessView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
            allSymptomView.getPaint().setFlags(allSymptomView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
            
            // A single listener serves all rows. The handlers look up the row from the view at
            // click time, so listeners need no rebinding when a row is recycled for another item.
            feedbackButton.setOnClickListener(this);
            allFactorView.setOnClickListener(this);
            allFeatureView.setOnClickListener(this);
            allHistoryView.setOnClickListener(this);
            allItemView.setOnClickListener(this);
            allProcessView.setOnClickListener(this);
            allSymptomView.setOnClickListener(this);
            identifyButton.setOnClickListener(this);
            requiredView.setOnClickListener(this);
            goldStandardView.setOnClickListener(this);
            
            // Cache the looked-up views in the row's tag so recycled rows skip findViewById.
            ViewHolder holder = new ViewHolder();
            holder.doctorNameView = doctorNameView;
            holder.deptView = deptView;
            holder.hospitalNameView = hospitalNameView;
            holder.feedbackButton = feedbackButton;
            holder.diseaseNameView = diseaseNameView;
            holder.diseaseTypeView = diseaseTypeView;
            holder.systemView = systemView;
            holder.allFactorMatchView = allFactorMatchView;
            holder.allFactorView = allFactorView;
            holder.allFeatureMatchView = allFeatureMatchView;
            holder.allFeatureView = allFeatureView;
            holder. allHistoryMatchView = allHistoryMatchView;
            holder. allHistoryView = allHistoryView;
            holder. allItemMatchView = allItemMatchView;
            holder. allItemView = allItemView;
            holder.allProcessMatchView = allProcessMatchView;
            holder.allProcessView = allProcessView;
            holder.allSymptomMatchView = allSymptomMatchView;
            holder.allSymptomView = allSymptomView;
            holder.matchingView = matchingView;
            holder.possibilityView = possibilityView;
            // The required-items view is kept under the holder's mustView field.
            holder.mustView = requiredView;
            holder.goldStandardView = goldStandardView;
            holder.linerlayout1 = linerlayout1;
            holder.linerlayout2 = linerlayout2;
            holder.timelessAreaView = timelessAreaView;
            holder.identifyButton = identifyButton;
            convertView.setTag(holder);
        }
        else {
            // The tag must be the ViewHolder set in the branch above, since every row this adapter
            // returns is created there.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            doctorNameView = holder.doctorNameView;
            deptView = holder.deptView;
            hospitalNameView = holder.hospitalNameView;
            feedbackButton = holder.feedbackButton;
            diseaseNameView = holder.diseaseNameView;
            diseaseTypeView = holder.diseaseTypeView;
            systemView = holder.systemView;
            allSymptomView = holder.allSymptomView;
            allSymptomMatchView = holder.allSymptomMatchView;
            allFeatureView = holder.allFeatureView;
            allFeatureMatchView = holder.allFeatureMatchView;
            allProcessView = holder.allProcessView;
            allProcessMatchView = holder.allProcessMatchView;
            allHistoryView = holder.allHistoryView;
            allHistoryMatchView = holder.allHistoryMatchView;
            allFactorView = holder.allFactorView;
            allFactorMatchView = holder.allFactorMatchView;
            allItemView = holder.allItemView;
            allItemMatchView = holder.allItemMatchView;
            matchingView = holder.matchingView;
            possibilityView = holder.possibilityView;
            requiredView = holder.mustView;
            goldStandardView = holder.goldStandardView;
            linerlayout1 = holder.linerlayout1;
            linerlayout2 = holder.linerlayout2;
            timelessAreaView = holder.timelessAreaView;
            identifyButton = holder.identifyButton;
        }
        doctorNameView.setText(info.getDoctorName());
        // Possibility mode hides the department and shows the possibility; otherwise the
        // department shows and the possibility is hidden.
        if (mFlag) {
            deptView.setVisibility(View.GONE);
            possibilityView.setVisibility(View.VISIBLE);
            possibilityView.setText(info.getPossibility());
        }
        else {
            deptView.setVisibility(View.VISIBLE);
            deptView.setText(info.getDoctorDepart());
            possibilityView.setVisibility(View.GONE);
        }
        hospitalNameView.setText(info.getDoctorHospital());
        
        diseaseNameView.setText(info.getIllName());
        
        // An empty classification hides the type label and also clears its text, so a recycled row
        // shows nothing stale.
        if (!"".equals(info.getClassification())) {
            diseaseTypeView.setText(info.getClassification());
            diseaseTypeView.setVisibility(View.VISIBLE);
        }
        else {
            diseaseTypeView.setVisibility(View.GONE);
            diseaseTypeView.setText("");
        }
        
        systemView.setText("所属系统: "+info.getViewSystem());
        
        possibilityView.setText(info.getPossibility());
        
        // The gold-standard line appears only when the item has entries, and its tag is what
        // routes a click to showGoldStandardDialog. A view set to GONE receives no clicks, so the
        // hidden branch does not need to clear the tag.
        if (info.getVddSymMustBeList().size() != 0) {
            linerlayout2.setVisibility(View.VISIBLE);
            goldStandardView.setVisibility(View.VISIBLE);
            goldStandardView.setText("金标准(" + info.getVddSymMustBeList().size() + ")");
            goldStandardView.setTag("goldStandard");
        }
        else {
            linerlayout2.setVisibility(View.GONE);
            goldStandardView.setVisibility(View.GONE);
            goldStandardView.setText("金标准(0)");
        }
        // The same rule applies to required items, whose tag routes a click to showRequiredDialog.
        if (info.getVddSymRequireList().size() != 0) {
            linerlayout1.setVisibility(View.VISIBLE);
            requiredView.setVisibility(View.VISIBLE);
            requiredView.setText("必备项(" + info.getVddSymRequireList().size() + ")");
            requiredView.setTag("required");
        }
        else {
            linerlayout1.setVisibility(View.GONE);
            requiredView.setVisibility(View.GONE);
            requiredView.setText("必备项(0)");
        }
        
        // Each category shows a total next to its matched count. For example, 5 main symptoms with
        // 2 in the matching list read 5个症状 and 2个匹配. The matched counts are whatever
        // configMatchData or configMatchOneData last left in the matching lists.
        allSymptomView.setText(info.getMainSymList().size() + "个症状");
        allSymptomMatchView.setText(info.getMatchingMainSymList().size() + "个匹配");
        allProcessView.setText(info.getIllTypeList().size() + "个病程");
        allProcessMatchView.setText(info.getMatchingIllTypeList().size() + "个匹配");
        allHistoryView.setText(info.getIllHisList().size() + "个病史");
        allHistoryMatchView.setText(info.getMatchingIllHisList().size() + "个匹配");
        allFactorView.setText(info.getInducementList().size() + "个诱因");
        allFactorMatchView.setText(info.getMatchingInducementList().size() + "个匹配");
        allItemView.setText(info.getVddConditionList().size() + "个检测项");
        allItemMatchView.setText(info.getMatchingConditionList().size() + "个匹配");
        allFeatureView.setText(info.getSignList().size() + "个体征");
        allFeatureMatchView.setText(info.getMatchingSignList().size() + "个匹配");
        
        // The identify area shows only for a non-null, non-empty identify list.
        if (info.getIdentifyList() != null && info.getIdentifyList().size() != 0) {
            timelessAreaView.setVisibility(View.VISIBLE);

        }
        else {
            timelessAreaView.setVisibility(View.GONE);
        }
        
        matchingView.setText("匹配数：" + info.getMatchingCount());
        
        // Runs after every setText above because it reads each label's text back from the view.
        // Only the count labels and the two tagged labels are coloured; the matching-count line is
        // not.
        changeNumberColorToRed(allSymptomView);
        changeNumberColorToRed(allSymptomMatchView);
        changeNumberColorToRed(allFeatureView);
        changeNumberColorToRed(allFeatureMatchView);
        changeNumberColorToRed(allProcessView);
        changeNumberColorToRed(allProcessMatchView);
        changeNumberColorToRed(allHistoryView);
        changeNumberColorToRed(allHistoryMatchView);
        changeNumberColorToRed(allFactorView);
        changeNumberColorToRed(allFactorMatchView);
        changeNumberColorToRed(allItemView);
        changeNumberColorToRed(allItemMatchView);
        changeNumberColorToRed(requiredView);
        changeNumberColorToRed(goldStandardView);
        return convertView;
    }

    /**
     * Switches the display mode only; the rows and their matching lists stay as they are.
     */
    public void refresh(boolean isPossible) {
        mFlag = isPossible;
        notifyDataSetChanged();
    }
    
    /**
     * An empty or null result still replaces data after the toast, so the old rows disappear.
     * dataWhole is set to the new list, so a later filter searches these results.
     */
    public void refresh(List<DiagnoseInfo> data, boolean isPossible) {
        if (data == null || data.size() == 0) {
            Toast.makeText(mContext, R.string.prj_search_not_found, Toast.LENGTH_SHORT).show();
        }
        this.data = data;
        dataWhole = data;
        mFlag = isPossible;
        // configMatchData walks data, so it is skipped when the new list is null.
        if (data != null) {
            configMatchData();
        }
        notifyDataSetChanged();
    }

    /**
     * Splits a free-text key into terms and keeps only items that contain all of them.
     */
    public void filter(String searchKey) {
        List<String> filterList = new ArrayList<String>();
        // use whichever separator splits the key into the most parts
        String[] tempCom = TextUtils.split(searchKey, ",");
        String[] tempComZh = TextUtils.split(searchKey, "，");
        // TextUtils.split returns an empty array for an empty key and keeps the empty parts
        // between adjacent separators.
        String[] tempSpace = TextUtils.split(searchKey, " ");
        String[] temp;
        // Ties go to the ASCII comma, then to the full-width one. For "发热, 咳嗽" the ASCII comma and
        // space splits both give 2 parts and the full-width split gives 1, so the ASCII comma
        // split wins and trimming yields 发热 and 咳嗽.
        if (tempCom.length >= tempComZh.length && tempCom.length >= tempSpace.length) {
            temp = tempCom;
        }
        else if (tempComZh.length >= tempCom.length && tempComZh.length >= tempSpace.length) {
            temp = tempComZh;
        }
        else {
            temp = tempSpace;
        }
        
        // A term that trims to "" (for example from "发热,,咳嗽") is contained in every JSON string,
        // so it excludes nothing. An empty key yields no terms and keeps every item.
        for (String str : temp) {
            filterList.add(str.trim());
        }
        filter(filterList);
    }
    
    /**
     * Keeps the items of dataWhole whose Gson JSON contains every key as a plain substring, so the
     * terms are ANDed and can match any serialized value. Each call starts from dataWhole, so
     * successive filters replace one another rather than narrowing further.
     */
    public void filter(List<String> searchKeys) {
        // A filter run before any refresh adopts the constructor's list as the unfiltered one.
        if (dataWhole == null) {
            dataWhole = data;
        }
        
        // Building a fresh list leaves dataWhole and its order untouched.
        data = new ArrayList<DiagnoseInfo>();
        for (DiagnoseInfo info : dataWhole) {
            Gson gson = new Gson();
            // Default Gson escapes HTML-sensitive characters such as < > & = ', so a key
            // containing one of them does not match that character's raw form.
            String json = gson.toJson(info);
            boolean meetConditions = true;
            for (String searchKey : searchKeys) {
                if (!json.contains(searchKey)) {
                    meetConditions = false;
                    break;
                }
            }
            if (meetConditions) {
                data.add(info);
            }
        }
        
        // Rebuilds matches for the items that passed; the matching lists are cleared first.
        configMatchData();
        notifyDataSetChanged();
    }
    
    /**
     * Searches dataWhole, which is null until refresh or filter has run. Only the first item with this
     * name is changed, and the adapter is not notified. Because the object is shared, the change
     * also shows in the filtered list on its next redraw.
     */
    public void updateProb(String illname, String prob) {
        for (DiagnoseInfo info : dataWhole) {
            if (info.getIllName().equals(illname)) {
                info.setPossibility(prob);
                break;
            }
        }
    }
    
    /**
     * Does nothing before refresh or filter has set dataWhole. Matches are rebuilt for every item
     * because filter rebuilt them only for the items that passed.
     */
    public void resetFilter() {
        if (dataWhole != null) {
            data = dataWhole;
            configMatchData();
            notifyDataSetChanged();
        }
    }
    
    /**
     * For every item, each listed entry whose name is in attachedKeys is copied into the matching
     * list of the same kind. Each item's matching lists are cleared first, so a rebuild does not
     * add to old entries.
     */
    private void configMatchData() {
        for (int i=0; i<data.size(); i++) {
            DiagnoseInfo info = data.get(i);
            info.getMatchingMainSymList().clear();
            info.getMatchingSignList().clear();
            info.getMatchingIllHisList().clear();
            info.getMatchingIllTypeList().clear();
            info.getMatchingInducementList().clear();
            info.getMatchingConditionList().clear();
            // For example, if attachedKeys holds 发热 and the main symptoms are named 发热 and 咳嗽,
            // only the 发热 entry is copied, so the row reads 2 symptoms with 1 match.
            List<SymptomInfo> mainSymList = info.getMainSymList();
            for (int j=0; j<mainSymList.size(); j++) {
                String str = mainSymList.get(j).getName();
                // A match is an exact name found by attachedKeys.contains, not a substring test.
                if (info.getAttachedKeys().contains(str)) {
                    info.getMatchingMainSymList().add(mainSymList.get(j));
                }
            }
            List<SymptomInfo> signList = info.getSignList();
            for (int j=0; j<signList.size(); j++) {
                String str = signList.get(j).getName();
                if (info.getAttachedKeys().contains(str)) {
                    info.getMatchingSignList().add(signList.get(j));
                }
            }
            List<SymptomInfo> hisList = info.getIllHisList();
            for (int j=0; j<hisList.size(); j++) {
                String str = hisList.get(j).getName();
                if (info.getAttachedKeys().contains(str)) {
                    info.getMatchingIllHisList().add(hisList.get(j));
                }
            }
            List<SymptomInfo> typeList = info.getIllTypeList();
            for (int j=0; j<typeList.size(); j++) {
                String str = typeList.get(j).getName();
                if (info.getAttachedKeys().contains(str)) {
                    info.getMatchingIllTypeList().add(typeList.get(j));
                }
            }
            List<SymptomInfo> inducementList = info.getInducementList();
            for (int j=0; j<inducementList.size(); j++) {
                String str = inducementList.get(j).getName();
                if (info.getAttachedKeys().contains(str)) {
                    info.getMatchingInducementList().add(inducementList.get(j));
                }
            }
            List<SymptomInfo> conditionList = info.getVddConditionList();
            for (int j=0; j<conditionList.size(); j++) {
                String str = conditionList.get(j).getName();
                if (info.getAttachedKeys().contains(str)) {
                    info.getMatchingConditionList().add(conditionList.get(j));
                }
            }
        }
    }
    
    /**
     * Same matching as configMatchData, applied only to the item at index, but appending without
     * clearing first.
     */
    private void configMatchOneData(int index) {
        // Called by refreshOne on the item it just put in place.
        DiagnoseInfo info = data.get(index);
        List<SymptomInfo> hisList = info.getIllHisList();
        for (int j=0; j<hisList.size(); j++) {
            String str = hisList.get(j).getName();
            if (info.getAttachedKeys().contains(str)) {
                info.getMatchingIllHisList().add(hisList.get(j));
            }
        }
        List<SymptomInfo> typeList = info.getIllTypeList();
        for (int j=0; j<typeList.size(); j++) {
            String str = typeList.get(j).getName();
            if (info.getAttachedKeys().contains(str)) {
                info.getMatchingIllTypeList().add(typeList.get(j));
            }
        }
        List<SymptomInfo> inducementList = info.getInducementList();
        for (int j=0; j<inducementList.size(); j++) {
            String str = inducementList.get(j).getName();
            if (info.getAttachedKeys().contains(str)) {
                info.getMatchingInducementList().add(inducementList.get(j));
            }
        }
        
        List<SymptomInfo> mainSymList = info.getMainSymList();
        for (int j=0; j<mainSymList.size(); j++) {
            String str = mainSymList.get(j).getName();
            if (info.getAttachedKeys().contains(str)) {
                info.getMatchingMainSymList().add(mainSymList.get(j));
            }
        }
        List<SymptomInfo> signList = info.getSignList();
        for (int j=0; j<signList.size(); j++) {
            String str = signList.get(j).getName();
            if (info.getAttachedKeys().contains(str)) {
                info.getMatchingSignList().add(signList.get(j));
            }
        }
        List<SymptomInfo> conditionList = info.getVddConditionList();
        for (int j=0; j<conditionList.size(); j++) {
            String str = conditionList.get(j).getName();
            if (info.getAttachedKeys().contains(str)) {
                info.getMatchingConditionList().add(conditionList.get(j));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cast assumes that any tag on these clickable views is a String.
        String tag = (String) v.getTag();
        // A view with no tag or an unlisted tag does nothing. The codes passed to showDetailDialog
        // select the category: 1 main symptoms, 2 condition list, 3 ill types, 4 ill history, 5
        // inducements, 6 signs.
        if ("required".equals(tag)) {
            showRequiredDialog(v);
        }
        else if ("goldStandard".equals(tag)) {
            showGoldStandardDialog(v);
        }
        else if ("symptom".equals(tag)) {
            showDetailDialog(v, 1);
        }
        else if ("feathur".equals(tag)) {
            showDetailDialog(v, 6);
        }
        else if ("process".equals(tag)) {
            showDetailDialog(v, 3);
        }
        else if ("history".equals(tag)) {
            showDetailDialog(v, 4);
        }
        else if ("factor".equals(tag)) {
            showDetailDialog(v, 5);
        }
        else if ("item".equals(tag)) {
            showDetailDialog(v, 2);
        }
        else if ("feedback".equals(tag)) {
            showFeedbackDialog(v);
        }
        else if ("identify".equals(tag)) {
            showIdentifyDialog(v);
        }
    }
    
    /**
     * Shows the clicked row's identify list in a dialog that only closes. The button sits two
     * levels below the row root, and the hops must stay inside the row for getPositionForView to
     * find it.
     */
    private void showIdentifyDialog(View v) {
        View item = (View) v.getParent().getParent();
        // The position is used directly as an index into data, which assumes the ListView has no
        // header views.
        int position = listView.getPositionForView(item);
        currentInfo = data.get(position);
        
        IdentifyAlert alert = new IdentifyAlert(fragment, "鉴别诊断", "关闭", currentInfo.getIdentifyList());
        alert.setCancelListener(new IdentifyAlert.OnCancelClickListener() {
            @Override
            public void click(IdentifyAlert alert) {
                alert.dismiss();
            }
        });
        alert.show();
    }
    
    /**
     * Opens a feedback form for the clicked row. Pressing Save with empty text only shows a toast
     * and keeps the form open.
     */
    private void showFeedbackDialog(View v) {
        View item = (View) v.getParent().getParent();
        int position = listView.getPositionForView(item);
        currentInfo = data.get(position);
        
        FeedbackAlert alert = new FeedbackAlert(fragment, "反馈意见", "保存", "取消", info.getDoctorUid());
        alert.setOKListener(new FeedbackAlert.OnOKClickListener() {
            @Override
            public void click(FeedbackAlert alert) {
                String content = "" + alert.content.getText().toString();
                if ("".equals(content)) {
                    Toast.makeText(fragment.getApplicationContext(), "请填写反馈意见", Toast.LENGTH_SHORT).show();
                }
                else {
                    // currentInfo is read here at Save time, not when the form opened, so it must
                    // still point at this row. The id is passed as a string, along with the
                    // disease name and the doctor uid.
                    fragment.saveFeedback(currentInfo.getId() + "", currentInfo.getIllName(),
                            currentInfo.getDoctorUid(), content);
                    alert.dismiss();
                }
            }
        });
        alert.setCancelListener(new FeedbackAlert.OnCancelClickListener() {
            @Override
            public void click(FeedbackAlert alert) {
                alert.dismiss();
            }
        });
        alert.show();
    }
    
    /**
     * Row index of the open gold-standard dialog, read back by its Yes handler.
     */
    private int currentIndex;
    
    /**
     * Lists the item's gold standards and asks whether at least one holds. Yes sets that row's
     * possibility to 99% in place; No and Cancel only close the dialog.
     */
    private void showGoldStandardDialog(View v) {
        View item = (View) v.getParent().getParent();
        int position = listView.getPositionForView(item);
        currentIndex = position;
        currentInfo = data.get(position);
        
        if (currentInfo.getVddSymMustBeList() == null || currentInfo.getVddSymMustBeList().size() == 0) {
            Toast.makeText(mContext, "没有金标准", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Builds one newline-separated bullet per entry. An entry whose name also appears in the
        // condition list gets its description, for example "  ● A: desc\n  ● B" when only A is a
        // condition.
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<currentInfo.getVddSymMustBeList().size(); i++) {
            if (i > 0) {
                sb.append("\n");
            }
            if (containsItem(currentInfo.getVddSymMustBeList().get(i), currentInfo.getVddConditionList())) {
                sb.append("  ● " + currentInfo.getVddSymMustBeList().get(i).getName() + ": " + 
                        currentInfo.getVddSymMustBeList().get(i).getDescription());
            }
            else {
                sb.append("  ● " + currentInfo.getVddSymMustBeList().get(i).getName());
            }
        }
        final PlainTextAlert alert = new PlainTextAlert(fragment, "是否具备以下至少一条金标准?", sb.toString(), "是", "否", "取消");
        alert.setYesListener(new PlainTextAlert.OnYesClickListener() {
            @Override
            public void click() {
                // Indexes data with the position captured when the dialog opened, so data must
                // keep its order and length while the dialog is shown. The object is shared with
                // dataWhole, so the 99% survives resetFilter.
                data.get(currentIndex).setPossibility("99%");
                notifyDataSetChanged();
                alert.dismiss();
            }
        });
        alert.setNoListener(new PlainTextAlert.OnNoClickListener() {
            @Override
            public void click() {
                alert.dismiss();
            }
        });
        alert.setCancelListener(new PlainTextAlert.OnCancelClickListener() {
            @Override
            public void click() {
                alert.dismiss();
            }
        });
        alert.show();
    }
    
    /**
     * Linear scan by name equality; an empty list gives false, and each entry in the list must
     * have a non-null name.
     */
    private boolean containsItem(SymptomInfo symptomInfo, List<SymptomInfo> list) {
        boolean flag = false;
        for (int i=0; i<list.size(); i++) {
            if (list.get(i).getName().equals(symptomInfo.getName())) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    /**
     * Count labels sit three levels below the row root, one level deeper than the buttons. tag is
     * a category code from onClick; if that category's list is null or empty, a toast is shown and
     * no dialog opens.
     */
    private void showDetailDialog(View v, int tag) {
        View item = (View) v.getParent().getParent().getParent();
        int position = listView.getPositionForView(item);
        currentInfo = data.get(position);
        
        switch (tag) {
        case 1:
            if (currentInfo.getMainSymList() == null || currentInfo.getMainSymList().size() == 0) {
                Toast.makeText(mContext, "没有症状", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        case 2:
            if (currentInfo.getVddConditionList() == null || currentInfo.getVddConditionList().size() == 0) {
                Toast.makeText(mContext, "没有检测项", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        case 3:
            if (currentInfo.getIllTypeList() == null|| currentInfo.getIllTypeList().size() == 0) {
                Toast.makeText(mContext, "没有病程", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        case 4:
            if (currentInfo.getIllHisList() == null|| currentInfo.getIllHisList().size() == 0) {
                Toast.makeText(mContext, "没有病史", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        case 5:
            if (currentInfo.getInducementList() == null || currentInfo.getInducementList().size() == 0) {
                Toast.makeText(mContext, "没有诱因", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        case 6:
            if (currentInfo.getSignList() == null || currentInfo.getSignList().size() == 0) {
                Toast.makeText(mContext, "没有体征", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        }
        
        // title and symptomName would stay null for a code outside 1 to 6, which onClick never
        // passes.
        String title = null;
        String symptomName = null;
        switch (tag) {
        case 1:
            symptomName = "症状";
            title = "详细症状";
            break;
        case 2:
            symptomName = "检查项";
            title = "详细检查项";
            break;
        case 3:
            symptomName = "病程";
            title = "详细病程";
            break;
        case 4:
            symptomName = "病史";
            title = "详细病史";
            break;
        case 5:
            symptomName = "诱因";
            title = "详细诱因";
            break;
        case 6:
            symptomName = "体征";
            title = "详细体征";
            break;
        }
        
        // The alert receives the item itself together with the category code.
        final CheckBoxAlert alert = new CheckBoxAlert(fragment, title, symptomName, "确定", null, "取消", currentInfo, tag);
        alert.setYesListener(new CheckBoxAlert.OnYesClickListener() {
            @Override
            public void click(CheckBoxAlert alert) {
                // Possibility and every matching list are emptied before the reload.
                // configMatchOneData only appends, so this stops a later match pass from adding to
                // old entries.
                currentInfo.setPossibility("");
                currentInfo.getMatchingConditionList().clear();
                currentInfo.getMatchingIllHisList().clear();
                currentInfo.getMatchingIllTypeList().clear();
                currentInfo.getMatchingInducementList().clear();
                currentInfo.getMatchingMainSymList().clear();
                currentInfo.getMatchingSignList().clear();
                
                // The reload is driven by the item's own key string, name, classification,
                // attached keys and doctor uid rather than the activity's shared searchText.
                String searchText = currentInfo.SearchKeySetToString();
                fragment.loadData(searchText, currentInfo.getIllName(), currentInfo.getClassification(),
                        currentInfo.getAttachedKeys(), currentInfo.getDoctorUid());
                // Redraws right away, so the row shows an empty possibility and zero matched
                // counts until its data is replaced.
                notifyDataSetChanged();
                alert.dismiss();
            }
        });
        alert.setCancelListener(new CheckBoxAlert.OnCancelClickListener() {
            @Override
            public void click(CheckBoxAlert alert) {
                alert.dismiss();
            }
        });
        alert.show();
    }
    
    /**
     * Lists the required items and asks whether all of them hold. Yes adds every required name to
     * attachedKeys and reloads through the activity; No removes the row.
     */
    private void showRequiredDialog(final View v) {
        View item = (View) v.getParent().getParent();
        final int position = listView.getPositionForView(item);
        currentInfo = data.get(position);
        
        if (currentInfo.getVddSymRequireList() == null || currentInfo.getVddSymRequireList().size() == 0) {
            Toast.makeText(mContext, "没有必备项", Toast.LENGTH_SHORT).show();
            return;
        }
        
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<currentInfo.getVddSymRequireList().size(); i++) {
            if (i > 0) {
                sb.append("\n");
            }
            if (containsItem(currentInfo.getVddSymRequireList().get(i), currentInfo.getVddConditionList())) {
                sb.append("  ● " + currentInfo.getVddSymRequireList().get(i).getName() + ": " + 
                        currentInfo.getVddSymRequireList().get(i).getDescription());
            }
            else {
                sb.append("  ● " + currentInfo.getVddSymRequireList().get(i).getName());
            }
        }
        final PlainTextAlert alert = new PlainTextAlert(fragment, "是否具备以下所有必备项?", sb.toString(), "是", "否", "取消");
        alert.setYesListener(new PlainTextAlert.OnYesClickListener() {
            @Override
            public void click() {
                // This local data is the required-items list and shadows the adapter's data field
                // within the handler.
                List<SymptomInfo> data = currentInfo.getVddSymRequireList();
                for (int i=0; i<data.size(); i++) {
                    currentInfo.getAttachedKeys().add(data.get(i).getName());
                }
                
                // Appends to the activity's shared search text, so each Yes, on any row, makes
                // that text longer before it is passed to loadData.
                fragment.searchText += " " + currentInfo.SearchKeySetToString();
                fragment.loadData(fragment.searchText, currentInfo.getIllName(), currentInfo.getClassification(),
                        currentInfo.getAttachedKeys(), currentInfo.getDoctorUid());
                alert.dismiss();
            }
        });
        alert.setNoListener(new PlainTextAlert.OnNoClickListener() {
            @Override
            public void click() {
                // Removes by the position captured when the dialog opened. Without an active
                // filter, data is dataWhole, so the item leaves both lists. After a filter, only
                // the filtered list loses it, and resetFilter brings it back.
                data.remove(position);
                notifyDataSetChanged();
                alert.dismiss();
            }
        });
        alert.setCancelListener(new PlainTextAlert.OnCancelClickListener() {
            @Override
            public void click() {
                alert.dismiss();
            }
        });
        alert.show();
    }
    
    /**
     * Colours the first run of digits with R.color.teal and leaves zero counts plain. For 金标准(2)
     * the digits start at index 4 and end at 5, so only the 2 is coloured; 0个匹配 parses to 0 and is
     * set back as plain text.
     */
    public void changeNumberColorToRed(TextView tv) {
        String text = tv.getText().toString();
        if ("".equals(text)) {
            return;
        }
        int start = -1, end = -1;
        char[] ch = text.toCharArray();
        for (int i=0; i<ch.length; i++) {
            if (start == -1) {
                if (Character.isDigit(ch[i])) {
                    start = i;
                }
            }
            else {
                if (!Character.isDigit(ch[i])) {
                    end = i;
                    break;
                }
            }
        }
        // Text with no digit, or whose digit run is 0, is reset from its plain string, which also
        // drops any span left on the view.
        if (start == -1 || Integer.parseInt(text.substring(start, end)) == 0) {
            tv.setText(text);
            return;
        }
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
                R.color.teal)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
    }
    
    /**
     * Replaces the first item in data whose disease name and classification both equal the given
     * item's, then matches the new item against its own attachedKeys. If no item matches, nothing
     * is replaced, but the list still redraws.
     */
    public void refreshOne(DiagnoseInfo diagnoseInfo) {
        for (int i=0; i<data.size(); i++) {
            if (data.get(i).getIllName().equals(diagnoseInfo.getIllName())
                    && data.get(i).getClassification().equals(diagnoseInfo.getClassification())) {
                DiagnoseInfo old = data.get(i);
                data.set(i, diagnoseInfo);
                // When data and dataWhole are separate lists, the old object is swapped there too,
                // so resetFilter shows the new one. When they are the same list, the set above has
                // already done it.
                if (dataWhole != null && dataWhole != data) {
                    int k = dataWhole.indexOf(old);
                    if (k >= 0) {
                        dataWhole.set(k, diagnoseInfo);
                    }
                }
                // Appends to the new item's matching lists without clearing them first.
                configMatchOneData(i);
                break;
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * Caches one row's child views; getView stores it as the row's tag and reads it back when the
     * row is recycled.
     */
    class ViewHolder {
        TextView doctorNameView;
        TextView deptView;
        TextView hospitalNameView;
        Button feedbackButton;
        TextView diseaseNameView;
        TextView diseaseTypeView;
        TextView systemView;
        TextView allSymptomView;
        TextView allSymptomMatchView;
        TextView allFeatureView;
        TextView allFeatureMatchView;
        TextView allProcessView;
        TextView allProcessMatchView;
        TextView allHistoryView;
        TextView allHistoryMatchView;
        TextView allFactorView;
        TextView allFactorMatchView;
        TextView allItemView;
        TextView allItemMatchView;
        TextView possibilityView;
        TextView goldStandardView;
        LinearLayout linerlayout1;
        LinearLayout linerlayout2;
        /**
         * Holds the required-items view, which getView calls requiredView.
         */
        TextView mustView;
        TextView timelessAreaView;
        Button identifyButton;
        TextView matchingView;
    }
}
