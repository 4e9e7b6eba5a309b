/*
 * Builds dated calendar entries for an observation template's items over a requested date range,
 * reads a template's directions, effects, cure results and suggestions, and saves a user's entry.
 * Each load method picks one template and works out each item's active span from the template
 * start plus the item's delay and duration. It clamps that span to the range, loads the item's
 * stored records for the current user, and passes them to a day, week or month expander. The
 * expanders call fillItemRecordVo for each scheduled date, which merges in the stored record for
 * that day if there is one. Loading also writes the chosen template's id and name into static
 * fields of SQLConstants, and saveItemRecord updates an entry when it carries a record id and
 * inserts it otherwise.
 */
package com.rendatia.pathfinder.model.observation.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.ItemRecordVo;
import com.rendatia.pathfinder.model.observation.entity.TEMPCureResult;
import com.rendatia.pathfinder.model.observation.entity.TEMPDirectionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPEffectInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemRecordInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPOfflineAdDepartmentTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPSuggestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;
import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.loopj.android.db.BaseOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ObservationService{
	
	/**
	 * 填充出所有的线下日历数据
	 * @param helper
	 * @param context
	 * @param startYearMonth
	 * @param endYearMonth
	 */
	@SuppressLint("SimpleDateFormat")
	public List<ItemRecordVo> loadoffLineItemRecord(BaseOpenHelper helper,Context context,Date startYearMonth,Date endYearMonth,Long observationId){
		// Entries are appended item by item, so the result is grouped by item in show_order and
		// sorted by date within each item. Any exception, such as no logged-in user or a null
		// delay for a known unit, is printed, and the entries gathered up to that point are
		// returned.
		List<ItemRecordVo> itemRecordList=new ArrayList<ItemRecordVo>();
		try {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and then re-parsing with a day-only pattern drops the time of day, so the
			// bounds become midnight. Without this, comparisons against the midnight dates the
			// expanders step through could miss the first or last day, for example a start bound
			// set to an afternoon time.
			Date start=DateUtil.str2Date(sdf.format(startYearMonth), "yyyy-MM-dd");
			Date end=DateUtil.str2Date(sdf.format(endYearMonth), "yyyy-MM-dd");
			Dao<TEMPOfflineAdDepartmentTemplateInfo,Integer> obsDao=helper.getDao(TEMPOfflineAdDepartmentTemplateInfo.class);
			Where<TEMPOfflineAdDepartmentTemplateInfo,Integer> obsWhere=obsDao.queryBuilder().where();
			// A positive id selects that template alone and ignores the user and the range.
			// Otherwise the query keeps the current user's templates that overlap the range,
			// meaning they start on or before end and finish on or after start.
			if(observationId!=null&&observationId>0){
				obsWhere.eq("id",observationId);
			}else{
				obsWhere.eq("uid", GlobalParams.getInstance().getUser().account).and().le("start_date", end).and().ge("end_date", start);
			}
			
			List<TEMPOfflineAdDepartmentTemplateInfo> templates=obsWhere.query();
			if(templates!=null&&templates.size()>0){
				// Only the first matching row is used, and the query sets no order. The assignment
				// compiles only because the offline entity is a subtype of TEMPTemplateInfo, which
				// is the type the expanders accept.
				TEMPTemplateInfo observation=templates.get(0);
				// These static fields are left unchanged when no template matches, so they keep
				// whatever an earlier load set.
				SQLConstants.currentTemplateId=observation.getId();
				SQLConstants.currentTemplateName=observation.getIllName();
				Date start_date=observation.getStartDate();
				Date end_date=observation.getEndDate();
				
				Dao<TEMPItemInfo,Integer> itemDao=helper.getDao(TEMPItemInfo.class);
				Where<TEMPItemInfo,Integer> itemWhere=itemDao.queryBuilder().orderBy("show_order", true).where();
				itemWhere.eq("observation_id", observation.getId());
				List<TEMPItemInfo> items=itemWhere.query();
				if(items!=null){
					for(TEMPItemInfo item:items){
						Date actualStartDate=new Date();
						Date actualEndDate=new Date();
						actualStartDate=start_date;
						actualEndDate=end_date;
						
						// The delay moves the item's start past the template start. Day units (天
						// or 日) add the delay as days, 周 multiplies it by 7 and 月 by 30, so a
						// delay of 2 周 starts the item at template start + 14. A missing or other
						// unit leaves the start unchanged.
						if("天".equals(item.getDelayUnit()) || "日".equals(item.getDelayUnit())){
							actualStartDate = DateUtil.addDays(actualStartDate, item.getDelay().intValue());
						}else if("周".equals(item.getDelayUnit())){
							actualStartDate = DateUtil.addDays(actualStartDate, item.getDelay().intValue()*7);
						}else if("月".equals(item.getDelayUnit())){
							actualStartDate = DateUtil.addDays(actualStartDate, item.getDelay().intValue()*30);
						}
						// 无持续时长或单位未知时，持续到观察结束日期
						Date tmpDate=null;
						// Duration counts inclusive days, hence the -1. For example, 3 天 from day
						// D ends on D+2, and 2 周 ends on D+13. A zero duration or an unrecognised
						// unit runs the item to the template's end date.
						if(("天".equals(item.getDurationUnit()) || "日".equals(item.getDurationUnit())) && !item.getDuration().equals(0L)){
							tmpDate = DateUtil.addDays(actualStartDate, item.getDuration().intValue()-1);
						}else if("周".equals(item.getDurationUnit()) && !item.getDuration().equals(0L)){
							tmpDate = DateUtil.addDays(actualStartDate, item.getDuration().intValue()*7-1);
						}else if("月".equals(item.getDurationUnit()) && !item.getDuration().equals(0L)){
							tmpDate = DateUtil.addDays(actualStartDate, item.getDuration().intValue()*30-1);
						}else{
							tmpDate = actualEndDate;
						}
						
						
						// Only the start is clamped to the range here. The earliest date the
						// expanders emit is still anchored to the template start, not to this
						// value.
						if(actualStartDate.compareTo(start)<0){
							actualStartDate=start;
						}
						// The end becomes the earliest of the duration end, the template end and
						// the range end. If the clamped start then falls after this end, the
						// expanders emit nothing.
						if(tmpDate!=null){
							if(tmpDate.compareTo(actualEndDate)<0){
								actualEndDate=tmpDate;
							}
							if(actualEndDate.compareTo(end)>0){
								actualEndDate=end;
							}
								
							// Items whose span ends before the range begins are skipped without
							// reading their records.
							if(actualEndDate.compareTo(start)>=0){
								Dao<TEMPItemRecordInfo,Integer> recordDao=helper.getDao(TEMPItemRecordInfo.class);
								QueryBuilder<TEMPItemRecordInfo, Integer> rQb = recordDao.queryBuilder();
								Where<TEMPItemRecordInfo,Integer> rWhere=rQb.where();
								// All of this item's records for the current user are fetched
								// once. fillItemRecordVo then matches them to each scheduled date
								// by calendar day.
								rWhere.eq("item_id", item.getId()).and().eq("uid", GlobalParams.getInstance().getUser().account);
								List<TEMPItemRecordInfo> recordList=rWhere.query();
								
								// Cycle codes 1, 2 and 3 select the day, week and month expanders.
								// Any other code adds no entries for the item.
								if("1".equals(item.getCycle())){
									List<ItemRecordVo> list =fillItemRecordByDay(start_date,actualStartDate,actualEndDate,item,recordList,observation);
									if(!list.isEmpty())
										itemRecordList.addAll(list);
								}else if("2".equals(item.getCycle())){
									List<ItemRecordVo> list =fillItemRecordByWeek(start_date,actualStartDate,actualEndDate,item,recordList,observation);
									if(!list.isEmpty())
										itemRecordList.addAll(list);
								}else if("3".equals(item.getCycle())){
									List<ItemRecordVo> list =fillItemRecordByMonth(start_date,actualStartDate,actualEndDate,item,recordList,observation);
									if(!list.isEmpty())
										itemRecordList.addAll(list);
								}
							}
						}
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemRecordList;
	}
	
	
	
	
	
	
	/**
	 * Follows the same steps as loadoffLineItemRecord, with the same date arithmetic, clamping and
	 * side effects, but selects the template from the TEMPTemplateInfo table.
	 */
	@SuppressLint("SimpleDateFormat")
	public List<ItemRecordVo> loadItemRecord(BaseOpenHelper helper,Context context,Date startYearMonth,Date endYearMonth,Long observationId){
		List<ItemRecordVo> itemRecordList=new ArrayList<ItemRecordVo>();
		try {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Date start=DateUtil.str2Date(sdf.format(startYearMonth), "yyyy-MM-dd");
			Date end=DateUtil.str2Date(sdf.format(endYearMonth), "yyyy-MM-dd");
			Dao<TEMPTemplateInfo,Integer> obsDao=helper.getDao(TEMPTemplateInfo.class);
			Where<TEMPTemplateInfo,Integer> obsWhere=obsDao.queryBuilder().where();
			if(observationId!=null&&observationId>0){
				obsWhere.eq("id",observationId);
			}else{
				obsWhere.eq("uid", GlobalParams.getInstance().getUser().account).and().le("start_date", end).and().ge("end_date", start);
			}
			
			List<TEMPTemplateInfo> templates=obsWhere.query();
			if(templates!=null&&templates.size()>0){
				TEMPTemplateInfo observation=templates.get(0);
				SQLConstants.currentTemplateId=observation.getId();
				SQLConstants.currentTemplateName=observation.getIllName();
				Date start_date=observation.getStartDate();
				Date end_date=observation.getEndDate();
				
				Dao<TEMPItemInfo,Integer> itemDao=helper.getDao(TEMPItemInfo.class);
				Where<TEMPItemInfo,Integer> itemWhere=itemDao.queryBuilder().orderBy("show_order", true).where();
				itemWhere.eq("observation_id", observation.getId());
				List<TEMPItemInfo> items=itemWhere.query();
				if(items!=null){
					for(TEMPItemInfo item:items){
						Date actualStartDate=new Date();
						Date actualEndDate=new Date();
						actualStartDate=start_date;
						actualEndDate=end_date;
						
						if("天".equals(item.getDelayUnit()) || "日".equals(item.getDelayUnit())){
							actualStartDate = DateUtil.addDays(actualStartDate, item.getDelay().intValue());
						}else if("周".equals(item.getDelayUnit())){
							actualStartDate = DateUtil.addDays(actualStartDate, item.getDelay().intValue()*7);
						}else if("月".equals(item.getDelayUnit())){
							actualStartDate = DateUtil.addDays(actualStartDate, item.getDelay().intValue()*30);
						}
						// 无持续时长或单位未知时，持续到观察结束日期
						Date tmpDate=null;
						if(("天".equals(item.getDurationUnit()) || "日".equals(item.getDurationUnit())) && !item.getDuration().equals(0L)){
							tmpDate = DateUtil.addDays(actualStartDate, item.getDuration().intValue()-1);
						}else if("周".equals(item.getDurationUnit()) && !item.getDuration().equals(0L)){
							tmpDate = DateUtil.addDays(actualStartDate, item.getDuration().intValue()*7-1);
						}else if("月".equals(item.getDurationUnit()) && !item.getDuration().equals(0L)){
							tmpDate = DateUtil.addDays(actualStartDate, item.getDuration().intValue()*30-1);
						}else{
							tmpDate = actualEndDate;
						}
						if(actualStartDate.compareTo(start)<0){
							actualStartDate=start;
						}
						if(tmpDate!=null){
							if(tmpDate.compareTo(actualEndDate)<0){
								actualEndDate=tmpDate;
							}
							if(actualEndDate.compareTo(end)>0){
								actualEndDate=end;
							}
								
							if(actualEndDate.compareTo(start)>=0){
								Dao<TEMPItemRecordInfo,Integer> recordDao=helper.getDao(TEMPItemRecordInfo.class);
								QueryBuilder<TEMPItemRecordInfo, Integer> rQb = recordDao.queryBuilder();
								Where<TEMPItemRecordInfo,Integer> rWhere=rQb.where();
								rWhere.eq("item_id", item.getId()).and().eq("uid", GlobalParams.getInstance().getUser().account);
								List<TEMPItemRecordInfo> recordList=rWhere.query();
								
								if("1".equals(item.getCycle())){
									List<ItemRecordVo> list =fillItemRecordByDay(start_date,actualStartDate,actualEndDate,item,recordList,observation);
									if(!list.isEmpty())
										itemRecordList.addAll(list);
								}else if("2".equals(item.getCycle())){
									List<ItemRecordVo> list =fillItemRecordByWeek(start_date,actualStartDate,actualEndDate,item,recordList,observation);
									if(!list.isEmpty())
										itemRecordList.addAll(list);
								}else if("3".equals(item.getCycle())){
									List<ItemRecordVo> list =fillItemRecordByMonth(start_date,actualStartDate,actualEndDate,item,recordList,observation);
									if(!list.isEmpty())
										itemRecordList.addAll(list);
								}
							}
						}
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemRecordList;
	}
	
	/**
	 * Every date gets an entry whether or not a record exists. Only a stored record on the same
	 * calendar day sets recordId, value, the recorded unit and webId, and saveItemRecord relies on
	 * recordId to choose between update and insert. If several records share that day, the first
	 * in list order wins.
	 */
	private ItemRecordVo fillItemRecordVo(Date recordDate,TEMPItemInfo item,List<TEMPItemRecordInfo> recordList,
			TEMPTemplateInfo observation){
		ItemRecordVo vo=null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		vo=new ItemRecordVo();
		vo.setId(observation.getId());
		vo.setDoctorHospital(observation.getDoctorHospital());
		vo.setDoctorName(observation.getDoctorName());
		vo.setDoctorUid(observation.getDoctorId());
		vo.setFunctionType(item.getFunctionType());
		if("1".equals(item.getImportantFlag())){
			vo.setImportant(true);
		}else{
			vo.setImportant(false);
		}
		vo.setItemId(item.getId());
		vo.setName(item.getName());
		vo.setRecordDate(sdf.format(recordDate));
		// Both units start as the item's unit; unit is overwritten below when a stored record
		// matches, while defaultUnit keeps the item's value.
		vo.setDefaultUnit(item.getUnit());
		vo.setUnit(item.getUnit());
		// The item's time must be non-null, because trim on null throws a NullPointerException.
		vo.setRecordTime(item.getTime().trim());
		// The memo always names the template's doctor. The item note is appended on a new line
		// only when it is non-empty.
		String memo="来自："+observation.getDoctorName()+"医师";
		if(item.getMemo()!=null&&!"".equals(item.getMemo())){
			memo+="\n备注："+item.getMemo();
		}
		vo.setMemo(memo);
		if(recordList!=null){
			for(TEMPItemRecordInfo record:recordList){
				if(record.getRecordDate()!=null&&sdf.format(record.getRecordDate()).equals(sdf.format(recordDate))){
					vo.setRecordDate(sdf.format(record.getRecordDate()));
					vo.setRecordId(record.getId());
					vo.setRecordValue(record.getValue());
					vo.setUnit(record.getUnit());
					vo.setWebId(record.getServerID());
					break;
				}
			}
		}
		return vo;
	}
	
	/**
	 * Steps from the template start rather than the clamped start, so the every-N-days pattern
	 * stays in phase with the template. For example, with cycleValue 3, template start S and a
	 * clamped start of S+4, the first entry is S+6, followed by S+9.
	 */
	private List<ItemRecordVo> fillItemRecordByDay(Date start_date,Date actualStartDate,Date actualEndDate,
			TEMPItemInfo item,List<TEMPItemRecordInfo> recordList,TEMPTemplateInfo observation){
		List<ItemRecordVo> itemRecordList=new ArrayList<ItemRecordVo>();
		while(start_date.compareTo(actualEndDate)<=0){
			if(start_date.compareTo(actualStartDate)>=0){
				ItemRecordVo vo=fillItemRecordVo(start_date,item,recordList,observation);
				itemRecordList.add(vo);
			}
			int cycleValue=item.getCycleValue();
			// A cycle value of zero is treated as one, because a zero step would never advance
			// start_date and the loop would never end.
			if(cycleValue==0){
				cycleValue=1;
			}
			start_date=DateUtil.addDays(start_date, cycleValue);
		}
		return itemRecordList;
	}
	
	/**
	 * Works in blocks of 7*cycleValue days that begin at the template start. appendValue lists
	 * weekday numbers in DateUtil.getWeekOfDate's numbering. A value that is not a number makes
	 * parseInt throw, and the caller's catch stops the whole load.
	 */
	private List<ItemRecordVo> fillItemRecordByWeek(Date start_date,Date actualStartDate,Date actualEndDate,
			TEMPItemInfo item,List<TEMPItemRecordInfo> recordList,TEMPTemplateInfo observation){
		List<ItemRecordVo> itemRecordList=new ArrayList<ItemRecordVo>();
		while(start_date.compareTo(actualEndDate)<=0){
			int cycleValue=item.getCycleValue();
			if(cycleValue==0){
				cycleValue=1;
			}
			String[] arrs=item.getAppendValue().split(",");
			for(int i=0;i<arrs.length;i++){
				Integer weekIndex=Integer.parseInt(arrs[i]);
				Date newDate=null;
				// Only the first 7 days of each block are searched, so with cycleValue 2 each
				// listed weekday appears once per 14 days, in the first week of the block.
				for(int w=0;w<7;w++){
					Date tmpDate=DateUtil.addDays(start_date, w);
					int tmpIndex=DateUtil.getWeekOfDate(tmpDate);
					if( weekIndex== tmpIndex){
						newDate=tmpDate;
						break;
					}
				}
				if(newDate!=null){
					if(newDate.compareTo(actualEndDate)<=0 && newDate.compareTo(actualStartDate)>=0 ){
						ItemRecordVo vo=fillItemRecordVo(newDate,item,recordList,observation);
						itemRecordList.add(vo);
					}
				}
			}
			start_date=DateUtil.addDays(start_date, 7*cycleValue);
		}
		return itemRecordList;
	}
	
	/**
	 * appendValue3 selects the mode: 1 uses days of the month and 2 uses week-of-month plus
	 * weekday. Any other value returns an empty list.
	 */
	private List<ItemRecordVo> fillItemRecordByMonth(Date start_date,Date actualStartDate,Date actualEndDate,
			TEMPItemInfo item,List<TEMPItemRecordInfo> recordList,TEMPTemplateInfo observation){
		List<ItemRecordVo> itemRecordList=new ArrayList<ItemRecordVo>();
		if("1".equals(item.getAppendValue3())){
			Date anchor=start_date;
			int block=0;
			while(start_date.compareTo(actualEndDate)<=0){
				int cycleValue=item.getCycleValue();
				if(cycleValue==0){
					cycleValue=1;
				}
				Calendar nextCal=Calendar.getInstance();
				nextCal.setTime(anchor);
				// Each block start is computed from the anchor rather than from the previous block
				// start, so Calendar's end-of-month clamping does not add up. For example, from an
				// anchor on the 31st, one month lands on the 30th or earlier, but two months is
				// computed from the 31st again.
				nextCal.add(Calendar.MONTH, (block+1)*cycleValue);
				Date nextStart=nextCal.getTime();
				String[] arrs=item.getAppendValue().split(",");
				for(int i=0;i<arrs.length;i++){
					Integer monthIndex=Integer.parseInt(arrs[i]);
					Date newDate=null;
					// Scans up to 32 days from the block start, stops once past actualEndDate or at
					// the next block start, and takes the first matching day. Blocks advance by
					// cycleValue calendar months from the template start.
					for(int m=0;m<=31;m++){
						Date tmpDate=DateUtil.addDays(start_date, m);
						if(tmpDate.compareTo(actualEndDate)>0 || tmpDate.compareTo(nextStart)>=0){
							break;
						}
						// getDate gives the day of the month from 1 to 31. For example, with
						// appendValue 5,20, cycleValue 1 and a block starting on the 10th, the
						// scan finds the 20th of that month and the 5th of the next month, which
						// falls before the next block start on the 10th.
						int tmpIndex=tmpDate.getDate();
						if( monthIndex== tmpIndex){
							newDate=tmpDate;
							break;
						}
					}
					if(newDate!=null){
						if(newDate.compareTo(actualEndDate)<=0 && newDate.compareTo(actualStartDate)>=0 ){
							ItemRecordVo vo=fillItemRecordVo(newDate,item,recordList,observation);
							itemRecordList.add(vo);
						}
					}
				}
				block++;
				start_date=nextStart;
			}
		}else if("2".equals(item.getAppendValue3())){
			while(start_date.compareTo(actualEndDate)<=0){
				int cycleValue=item.getCycleValue();
				if(cycleValue==0){
					cycleValue=1;
				}
				String[] arrs=item.getAppendValue().split(",");
				for(int i=0;i<arrs.length;i++){
					Integer xIndex=Integer.parseInt(arrs[i]);
					Date newDate=null;
					for(int m=0;m<=31;m++){
						Date tmpDate=DateUtil.addDays(start_date, m);
						if(tmpDate.compareTo(actualEndDate)>0){
							break;
						}
						int weekIndex=DateUtil.getWeekOfDate(tmpDate);
						Calendar calendar=Calendar.getInstance();
						calendar.setTime(tmpDate);
						// WEEK_OF_MONTH depends on the Calendar's first day of the week and
						// minimal-days setting, both of which come from the default locale, so the
						// same date can give a different week number on different devices.
						int week_of_month=calendar.get(Calendar.WEEK_OF_MONTH);
						// The first day in the scan that matches both the week number and the
						// weekday is taken. Scanning does not stop at the next block start, so a
						// match may fall inside the following 30-day block.
						if( xIndex== week_of_month&&weekIndex==Integer.parseInt(item.getAppendValue2())){
							newDate=tmpDate;
							break;
						}
					}
					if(newDate!=null){
						if(newDate.compareTo(actualEndDate)<=0 && newDate.compareTo(actualStartDate)>=0 ){
							ItemRecordVo vo=fillItemRecordVo(newDate,item,recordList,observation);
							itemRecordList.add(vo);
						}
					}
				}
				start_date=DateUtil.addDays(start_date, 30*cycleValue);
			}
		}
		
		return itemRecordList;
	}
	
	
	/**
	 * 根据模板id查询指导信息
	 * @param context
	 * @param templateId
	 */
	public static List<TEMPDirectionInfo> searchDirections(BaseOpenHelper helper,Context context,Long templateId){
		// The empty list created here is returned if the DAO lookup or the query throws, so a
		// failure looks the same as a template with no directions.
		List<TEMPDirectionInfo> retList=new ArrayList<TEMPDirectionInfo>();
		try {
			Dao<TEMPDirectionInfo,Integer> dao=helper.getDao(TEMPDirectionInfo.class);
			Where<TEMPDirectionInfo,Integer> where= dao.queryBuilder().where();
			where.eq("observation_id", templateId);
			retList=where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * 根据模板id查询预期效果
	 * @param context
	 * @param templateId
	 */
	public static List<TEMPEffectInfo> searchEffects(BaseOpenHelper helper,Context context,Long templateId){
		// Returns the rows whose observation_id equals templateId. On an exception, the initial
		// empty list is returned.
		List<TEMPEffectInfo> retList=new ArrayList<TEMPEffectInfo>();
		try {
			Dao<TEMPEffectInfo,Integer> dao=helper.getDao(TEMPEffectInfo.class);
			Where<TEMPEffectInfo,Integer> where= dao.queryBuilder().where();
			where.eq("observation_id", templateId);
			retList=where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * 根据模板id查询治疗结果
	 * @param context
	 * @param templateId
	 */
	public static List<TEMPCureResult> searchCureResults(BaseOpenHelper helper,Context context,Long templateId){
		// Returns the rows whose observation_id equals templateId. On an exception, the initial
		// empty list is returned.
		List<TEMPCureResult> retList=new ArrayList<TEMPCureResult>();
		try {
			Dao<TEMPCureResult,Integer> dao=helper.getDao(TEMPCureResult.class);
			Where<TEMPCureResult,Integer> where= dao.queryBuilder().where();
			where.eq("observation_id", templateId);
			retList=where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * 根据模板id查询建议
	 * @param context
	 * @param templateId
	 */
	public static List<TEMPSuggestionInfo> searchSuggestions(BaseOpenHelper helper,Context context,Long templateId){
		// Returns the rows whose observation_id equals templateId. On an exception, the initial
		// empty list is returned.
		List<TEMPSuggestionInfo> retList=new ArrayList<TEMPSuggestionInfo>();
		try {
			Dao<TEMPSuggestionInfo,Integer> dao=helper.getDao(TEMPSuggestionInfo.class);
			Where<TEMPSuggestionInfo,Integer> where= dao.queryBuilder().where();
			where.eq("observation_id", templateId);
			retList=where.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retList;
	}



	/**
	 * Turns a calendar entry back into a record. The day string is parsed with the same pattern
	 * fillItemRecordVo formatted it with, the entry is marked executed with upload flag 0, and the
	 * execute and update times are set to now. The record's uid comes from the entry, not from the
	 * logged-in user that the loaders filter on.
	 */
	public static boolean saveItemRecord(Context context,ItemRecordVo vo) {
		BaseOpenHelper helper=BHOpenHelper.getInstance();
		ObservationOperator observationOperator=new ObservationOperator(helper,context);
		TEMPItemRecordInfo info=new TEMPItemRecordInfo();
		info.setValue(vo.getRecordValue());
		info.setUnit(vo.getUnit());
		info.setItemId(vo.getItemId());
		info.setRecordDate(DateUtil.str2Date(vo.getRecordDate(), "yyyy-MM-dd"));
		info.setRecordTime(vo.getRecordTime());
		info.setExecuteTime(new Date());
		info.setIsExecuted("1");
		info.setIsUpload("0");
		info.setUid(vo.getUid());
		info.setUpdateTime(DateUtil.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss"));
		info.setServerID(vo.getWebId());
		boolean retFlag=false;
		// A record id present on the entry means fillItemRecordVo matched a stored record, so that
		// row is updated. Otherwise a new row is created. The operator's result is returned as
		// given.
		if(vo.getRecordId()!=null){
			info.setId(vo.getRecordId());
			System.out.println("更新观察日历数据");
			retFlag=observationOperator.updateItemRecord(info);
		}else{
			System.out.println("插入观察日历数据");
			retFlag=observationOperator.createItemRecordInfo(info);
		}
		return retFlag;
	}
}
