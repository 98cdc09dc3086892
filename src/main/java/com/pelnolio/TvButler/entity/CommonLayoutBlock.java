/*
 * Turns one layout node's event_data into a table of event actions and runs them when an event
 * fires. initHashMap walks a node tree depth-first, gives every node its own CommonLayoutBlock and
 * registers it in a static id-to-node map that the actions use to find their targets. The
 * constructor reads five op/data key pairs from event_data. onEvent picks one pair and walks its
 * op list two entries at a time, and doFunction parses each action's arguments from the data list,
 * then edits a target node's layout_data or calls back into EventProcess. Lookups by id see only
 * nodes already registered.
 */
package com.pelnolio.TvButler.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.pelnolio.TvButler.Process.EventProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonLayoutBlock {
    private CommonLayoutModel commonLayoutModel;
    /**
     * Shared by every block and keyed by node id; when two nodes share an id, the one initHashMap
     * visits later replaces the earlier.
     */
    public static HashMap<Integer, CommonLayoutModel> commonLayoutModelHashMap = new HashMap<Integer, CommonLayoutModel>();
    /**
     * For each event key, a two-element list: index 0 is the op list of action/offset pairs, and
     * index 1 is the data list those offsets point into. Neither is null, since getJsonArray
     * returns an empty list for a missing key.
     */
    private HashMap<String, List<List<String>>> hashMapOP = new HashMap<String, List<List<String>>>();

    /**
     * Entries are stored under the *_op names, so onEvent must be given "click_op", "focus_op",
     * "unfocus_op", "timer_op" or "untimer_op"; the *_data names are never map keys.
     */
    public CommonLayoutBlock(CommonLayoutModel commonLayoutModel) {
        this.commonLayoutModel = commonLayoutModel;
        List<String> click_op = getJsonArray(commonLayoutModel.getEvent_data(), "click_op", String.class);
        List<String> click_data = getJsonArray(commonLayoutModel.getEvent_data(), "click_data", String.class);
        List<List<String>> click_list = new ArrayList<List<String>>();
        click_list.add(click_op);
        click_list.add(click_data);
        hashMapOP.put("click_op", click_list);

        List<String> focus_op = getJsonArray(commonLayoutModel.getEvent_data(), "focus_op", String.class);
        List<String> focus_data = getJsonArray(commonLayoutModel.getEvent_data(), "focus_data", String.class);
        List<List<String>> focus_list = new ArrayList<List<String>>();
        focus_list.add(focus_op);
        focus_list.add(focus_data);
        hashMapOP.put("focus_op", focus_list);

        List<String> unfocus_op = getJsonArray(commonLayoutModel.getEvent_data(), "unfocus_op", String.class);
        List<String> unfocus_data = getJsonArray(commonLayoutModel.getEvent_data(), "unfocus_data", String.class);
        List<List<String>> unfocus_list = new ArrayList<List<String>>();
        unfocus_list.add(unfocus_op);
        unfocus_list.add(unfocus_data);
        hashMapOP.put("unfocus_op", unfocus_list);

        List<String> timer_op = getJsonArray(commonLayoutModel.getEvent_data(), "timer_op", String.class);
        List<String> timer_data = getJsonArray(commonLayoutModel.getEvent_data(), "timer_data", String.class);
        List<List<String>> timer_list = new ArrayList<List<String>>();
        timer_list.add(timer_op);
        timer_list.add(timer_data);
        hashMapOP.put("timer_op", timer_list);

        List<String> untimer_op = getJsonArray(commonLayoutModel.getEvent_data(), "untimer_op", String.class);
        List<String> untimer_data = getJsonArray(commonLayoutModel.getEvent_data(), "untimer_data", String.class);
        List<List<String>> untimer_list = new ArrayList<List<String>>();
        untimer_list.add(untimer_op);
        untimer_list.add(untimer_data);
        hashMapOP.put("untimer_op", untimer_list);
    }

    /**
     * Each op pair is an action name followed by its start offset in the data list, so the op list
     * needs an even length. Example: op ["zoom","0","scroll_banner","3"] with data
     * ["12","1.1","8","20","2"] calls zoom with id 12, scale 1.1 and radius 8, then scroll_banner
     * with id 20 and position 2.
     */
    public void onEvent(String operation, EventProcess eventProcess) {
        List<List<String>> operations = hashMapOP.get(operation);

        for (int i = 0; i < operations.get(0).size(); i += 2) {
            doFunction(operations.get(0).get(i), Integer.parseInt(operations.get(0).get(i + 1)), operations.get(1), eventProcess);
        }
    }

    /**
     * Every case reads consecutive data entries starting at param_position and parses them with
     * Integer.parseInt or Float.parseFloat, so a non-numeric entry throws NumberFormatException;
     * an unrecognised action does nothing.
     */
    private void doFunction(String action, int param_position, List<String> params, EventProcess eventProcess) {
        switch (action) {
            case "background_image":
                //  :0:param_position  id:参数1 position：参数2  parentId:参数3 image:参数4
                int id = Integer.parseInt(params.get(param_position));
                CommonLayoutModel model = findCommonLayoutModelById(id);
                // An id missing from the registry skips the whole action, including the notify.
                if (model != null) {
                    int position = Integer.parseInt(params.get(param_position + 1));
                    int parentId = Integer.parseInt(params.get(param_position + 2));
                    String image = params.get(param_position + 3);
                    // The new value goes into the registered node's own layout_data, which must be
                    // non-null, before eventProcess is asked to refresh the item at position under
                    // parentId.
                    model.getLayout_data().put("image", image);
                    eventProcess.notifyItemChanged(position, parentId);
                }
                break;
            case "background_color":
                //  :0:param_position  id:参数1 position：参数2  parentId:参数3 background_color:参数4
                int id1 = Integer.parseInt(params.get(param_position));
                CommonLayoutModel model1 = findCommonLayoutModelById(id1);
                if (model1 != null) {
                    int position1 = Integer.parseInt(params.get(param_position + 1));
                    int parentId1 = Integer.parseInt(params.get(param_position + 2));
                    String background_color = params.get(param_position + 3);
                    model1.getLayout_data().put("background_color", background_color);
                    eventProcess.notifyItemChanged(position1, parentId1);
                }
                break;
            case "zoom":
                // :0:param_position  id:参数1 scale：参数2  roundRadius:参数3
                int id2 = Integer.parseInt(params.get(param_position));
                float scale = Float.parseFloat(params.get(param_position + 1));
                float roundRadius = Float.parseFloat(params.get(param_position + 2));
                // Unlike the background cases, zoom does no registry lookup and passes the id
                // straight to eventProcess.
                eventProcess.onScaleFocusBorder(id2, scale, roundRadius);
                break;
            case "scroll_banner":
                // :0:param_position  id:参数1 position：参数2
                int id4 = Integer.parseInt(params.get(param_position));
                int position = Integer.parseInt(params.get(param_position + 1));
                eventProcess.scrollBanner(id4, position);
                break;
            case "banner_auto_play": // banner与切换
                int id5 = Integer.parseInt(params.get(param_position));
                int auto_play = Integer.parseInt(params.get(param_position + 1));
                eventProcess.bannerAutoPlay(id5, auto_play);
                break;
            case "activated_change":
                int position2 = Integer.parseInt(params.get(param_position));
                int parentId2 = Integer.parseInt(params.get(param_position + 1));
                // The data order here is position then parentId, while activatedChange receives
                // parentId first.
                eventProcess.activatedChange(parentId2, position2);
                break;
            case "start_activity":
                String jsonData = params.get(param_position);
                eventProcess.startActivity(jsonData);
                break;
            default:
                break;
        }
    }


    /**
     * The null-or-empty guard also ends the recursion at nodes whose child_data is null. A parent
     * is registered before its children, and the map is only added to, so entries from earlier
     * calls stay.
     */
    public static void initHashMap(List<CommonLayoutModel> commonLayoutModels) {
        if (commonLayoutModels == null || commonLayoutModels.size() == 0) return;

        for (CommonLayoutModel item : commonLayoutModels) {
            item.setCommonLayoutBlock(new CommonLayoutBlock(item));
            commonLayoutModelHashMap.put(item.getId(), item);
            initHashMap(item.getChild_data());
        }
    }

    /**
     * Returns null for an id that initHashMap never registered.
     */
    public static CommonLayoutModel findCommonLayoutModelById(int id) {
        return  commonLayoutModelHashMap.get(id);
    }


    /**
     * Returns an empty, never null, list when eventData is null or lacks the key. Each element is
     * converted with fastjson's TypeUtils.cast, so a numeric JSON element such as 3 comes back as
     * the String "3".
     */
    private <T> List<T> getJsonArray(JSONObject eventData, String key, Class<T> tClass) {
        List<T> list = new ArrayList<T>();
        if (eventData != null) {
            JSONArray jsonArray = eventData.getJSONArray(key);
            if (jsonArray != null) {
                ParserConfig config = ParserConfig.getGlobalInstance();
                for (Object item : jsonArray) {
                    T classItem = TypeUtils.cast(item, tClass, config);
                    list.add(classItem);
                }
            }
        }

        return list;
    }
}
