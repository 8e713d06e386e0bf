/*
 * Represents a week as a year, a week number counted from that year's first Monday, and the Monday
 * and Sunday that bound it. getWeekOfYear(Date) finds the week holding a date.
 * getWeekOfYear(String) rebuilds a week from the "year-week" text that getYearWeek produces.
 */
package com.garterex.oa.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 本对象的属性包含星期及对应的第一天星期一的日期
 * 
 */
public class WeekOfYear{
    
    private int week;
    
    private int year;
    
    private Date startDate;
    
    private Date endDate;
    
    /**
     * 获取本年的第几周
     * 
     * @return 周次
     */
    public int getWeek() {
        return week;
    }
    
    public int getYear() {
        return year;
    }
    
    public Date getEndDate() {
        return endDate;
    }
    
    public Date getStartDate() {
        return startDate;
    }
    
    public WeekOfYear(int year, int week, Date startDate, Date endDate) {
        this.week = week;
        this.year = year;
        
        this.startDate = startDate;
        this.endDate = endDate;
    }
    
    
    /**
     * 获取周，格式为年-周
     * @return String
     */
    public String getYearWeek() {
        return year+"-"+week;
    }

    /*
     * 获取周次及周一的日期，首先计算给定时间的年份，再计算该年的第一个周一的日期，最后
     * 计算给定时间是给定给年距离第一个周一的周次。
     */
    public static WeekOfYear getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        
        int year = calendar.get(Calendar.YEAR);
        
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        //让日期为本年的第一个周一
        while(calendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        
        //计算距离一年的第一个周一有多少周
        int week = 0;
        while(calendar.getTimeInMillis() <= date.getTime()){
            ++week;
            calendar.add(Calendar.DAY_OF_YEAR, 7);
        }
        
        //是否为去年
        if(week>0){
            Date startDate,endDate;
            // The loop ran one step past the date, so stepping back 7 days lands on the Monday
            // that starts its week. The end is that week's Sunday at midnight, not its last
            // moment.
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            startDate = calendar.getTime();
            calendar.add(Calendar.DAY_OF_YEAR, 6);
            endDate = calendar.getTime();
            return new WeekOfYear(year, week, startDate, endDate);
        }else{
            // The calendar still sits at midnight on the first Monday, so these calls give
            // midnight on 31 December of the previous year. That date always lies after that
            // year's first Monday, so the recursion ends after one step.
            calendar.set(Calendar.YEAR, year-1);
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            return getWeekOfYear(calendar.getTime());
        }
            
    }
    
    /**
     * 获得给定周
     * @param yearWeek String 年-周格式
     * @return WeekOfYear
     */
    public static WeekOfYear getWeekOfYear(String yearWeek) {
        String[] yearAndWeek = yearWeek.split("-");
        int year = Integer.parseInt(yearAndWeek[0]);
        int week = Integer.parseInt(yearAndWeek[1]);
        
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.JANUARY, 1);
        //让日期为本年的第一个周一
        while(calendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        calendar.add(Calendar.DAY_OF_YEAR, (week-1)*7);
        Date startDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, 6);
        Date endDate = calendar.getTime();
        return new WeekOfYear(year, week, startDate, endDate);
    }


}
