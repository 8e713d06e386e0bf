package com.garterex.oa.im.improvider;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.util.GetNameSortUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一加好友界面使用的联系人，在ImUnifyContact的基础上增加名字首字母和选中状态
 */
public class ImUnifyColleague extends ImUnifyContact implements IOaInterface, Serializable, Comparable<ImUnifyColleague>, Cloneable {
    private String nameShort;//名字首字母用来排序
    private boolean check;//用于统一加好友界面多选

    public ImUnifyColleague() {
    }

    @Override
    public Object clone() {
        try {
            // Relies on super.clone(). Null is returned only if cloning throws.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }

    }

    public String getNameShort() {
        return nameShort;
    }

    public void setNameShort(String nameShort) {
        this.nameShort = nameShort;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean isCheck) {
        this.check = isCheck;
    }

    /**
     * 跟据好友的imNumber，获取好友列表中好友在db中的名字和数字
     */
    public static ImUnifyColleague getRosterItemFromId(Context mContext, String imNumber) throws Exception {
        String sel = "imNumber=?";
        ImUnifyColleague rosterItem = null;
        Cursor cl = null;
        try {
            // The item is created before the query, so the method returns an empty, non-null item
            // when no row matches or the query fails.
            rosterItem = new ImUnifyColleague();
            cl = mContext.getContentResolver().query(ImUnifyContact.CONTENT_URI, null, sel, new String[]{imNumber}, null);
            // Only the first matching row is used.
            if (cl != null && cl.moveToNext()) {
                rosterItem.setName(cl.getString(cl.getColumnIndex("name")));
                rosterItem.setImNumber(cl.getString(cl.getColumnIndex("imNumber")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cl != null && !cl.isClosed()) {
                cl.close();
            }
        }
        return rosterItem;
    }

    /**
     * An exception stops the loop, and the items converted up to that point are returned.
     */
    public static List<ImUnifyColleague> setImUnifyColleagueList(Context mContext, List<ImUnifyContact> contacts) {
        List<ImUnifyColleague> mlist = new ArrayList<ImUnifyColleague>();
        try {
            for (ImUnifyContact contact : contacts) {
                ImUnifyColleague rosterItem = getImUnifyColleague(mContext, contact);
                mlist.add(rosterItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlist;
    }

    @Override
    public String toString() {
        super.toString();
        return "ImUnifyColleague [nameShort=" + nameShort
                + ", check=" + check + "]";
    }


    /**
     * 把ImUnifyContact转换为ImUnifyColleague，并计算名字首字母（取不到时为"#"）
     */
    public static ImUnifyColleague getImUnifyColleague(Context mContext, ImUnifyContact colleague) throws Exception {
        ImUnifyColleague iuc = new ImUnifyColleague();

        iuc.setDateOfBirth(colleague.getDateOfBirth());
        iuc.setDepartment(colleague.getDepartment());
        iuc.setEmail(colleague.getEmail());

        iuc.setImNumber(colleague.getImNumber());
        iuc.setMobilePhone(colleague.getMobilePhone());
        iuc.setName(colleague.getName());
        iuc.setOtherPhone(colleague.getOtherPhone());
        iuc.setRemark(colleague.getRemark());
        iuc.setType(colleague.getType());
        iuc.setSex(colleague.getSex());
        iuc.setQqNumber(colleague.getQqNumber());
        // This replaces the raw name set just above with the display name, so nameShort is
        // computed from what is shown.
        iuc.setName(RosterService.newInstance(mContext).getContactShowName(colleague));
        // "#" is kept when the name is empty or when no index letter is found for its first
        // character.
        String nameShort = "#";
        if (!TextUtils.isEmpty(iuc.getName())
                && iuc.getName().length() >= 1) {
            String firstChar = iuc.getName().substring(0, 1);
            nameShort = GetNameSortUtil.getPYIndexStr(firstChar, true);
            if (TextUtils.isEmpty(nameShort)) {
                nameShort = "#";
            }
        }
        iuc.setNameShort(nameShort);

        return iuc;
    }

    @Override
    public int compareTo(ImUnifyColleague imUnifyColleague) {
        // Ordering uses only nameShort, so both items need a non-null nameShort, as set by
        // getImUnifyColleague.
        return getNameShort().compareTo(imUnifyColleague.getNameShort());
    }
}
