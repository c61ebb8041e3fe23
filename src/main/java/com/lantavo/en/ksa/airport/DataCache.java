/*
 * Stores and reads JSON strings through MMKVManager under keys built from a prefix, the caller's
 * ids and ApiUrls.currentLanguage(), so each language has its own set of entries. Each save has a
 * matching load that must build the same key: card, card account, order list and order detail
 * entries use the encrypted calls, and all other keys use plain encode/decodeString. Several loads
 * fall back to bundled JSON files under AppDirectories.offlineDir when the cached value is empty.
 * The detail loads then pick one item out of that file's "list" array. Most methods catch and
 * print exceptions instead of throwing.
 */
package com.lantavo.en.ksa.airport;

import android.text.TextUtils;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.locale.AppDirectories;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.intlapp.utils.FileUtils;
import com.lantavo.intlapp.utils.TaggedLogger;

import app.storage.MMKVManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataCache {

    /**
     * The key joins card number, user id and language with underscores: card "8801", user "42" and
     * language "en" give "CardAccount_8801_42_en". loadCardAccount must be called with the same
     * two ids. The result is false only when the encrypted write throws.
     */
    public static boolean saveCardAccount(String cardNo, String jsonObjStr, String userId) {
        try {
            MMKVManager.encodeEncrypted("CardAccount_" + cardNo + "_" + userId + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The key is "card_" followed directly by the user id and the language, with no separator:
     * user "42" and language "en" give "card_42en". loadCard and saveCardIfChanged build the same
     * key. Any exception from building the key or writing is printed and swallowed, so callers get
     * no signal.
     */
    public static void saveCard(String body) {
        try {
            MMKVManager.encodeEncrypted("card_" + MyApplication.getUserInfo().getUserId() + ApiUrls.currentLanguage(), body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存卡数据（内容有变化时才写入）
     */
    public static void saveCardIfChanged(JSONObject jsonObject) {
        // Makes sure AppDirectories.tmpDir exists, then writes the encrypted card JSON under the
        // same separator-free "card_<userId><language>" key that saveCard uses.
        try {
            UserInfo userInfo = MyApplication.getUserInfo();
            String pathFile = AppDirectories.tmpDir;
            File file = new File(pathFile);
            if (!file.exists()) {
                // mkdir creates only the last directory of the path, so nothing is created when a
                // parent is missing, and its result is not checked.
                file.mkdir();
            }
            String fileName = "card_" + userInfo.getUserId() + ApiUrls.currentLanguage();
            File cardFile = new File(fileName);
            // Writes only when the path check fails or the stored decrypted text differs from the
            // new JSON text, so saving identical content leaves the store untouched. Any exception
            // while reading or comparing lands in the catch and skips the write.
            if (!cardFile.exists() || !MMKVManager.decodeEncryptedString(fileName).equals(jsonObject.toString())) {
                MMKVManager.encodeEncrypted(fileName, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存品牌列表 -- 缓存数据
     *
     * @return 是否保存成功
     */
    public static boolean saveBrands(String cityCode, String data) {
        // Stored per city and language. loadFindBrands reads this same
        // "findBrands_<city>_<language>" key and falls back to an offline file when the value is
        // empty.
        try {
            MMKVManager.encode("findBrands_" + cityCode + "_" + ApiUrls.currentLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 保存商户列表 -- 缓存数据
     *
     * @return 是否保存成功
     */
    public static boolean saveDiscounts(String cityCode, String data) {
        // Stored per city and language. loadFindDiscounts reads this key and falls back to the
        // offline file of the same name.
        try {
            MMKVManager.encode("findDiscounts_" + cityCode + "_" + ApiUrls.currentLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 保存餐厅列表 -- 缓存数据
     *
     * @return 是否保存成功
     */
    public static boolean saveRestaurantList(String terminalId, String jsonObjStr) {
        try {
            // The key is "Restaurant_<terminal>_<agent code>_<language>". loadRestaurantList
            // rebuilds it from its cityCode argument, so both must receive the same id, and the
            // agent code must match between save and load.
            MMKVManager.encode("Restaurant_" + terminalId + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /*保存首页数据列表**/
    public static boolean saveHomeIndex(String terminalId, String jsonObjStr) {
        try {
            // Uses the restaurant key layout with a "HomeIndex_" prefix. Both loadHomeIndex and
            // loadProductList read this entry.
            MMKVManager.encode("HomeIndex_" + terminalId + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 保存热线数据列表
     */
    public static void saveHotLine(String value, String airportid) {
        // Null or empty values are skipped, so a blank response never overwrites an earlier hot
        // line stored for the airport.
        if (!TextUtils.isEmpty(value)) {
            try {
                MMKVManager.encode("hotLine_" + airportid + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage(), value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存 是否存在第三方休息室 数据列表
     *
     * @return 是否保存成功
     */
    public static boolean saveIsThirdLounge(String airportid, String terminalid) {
        try {
            // The terminal id is stored as the value under a key built from the airport id, and
            // loadIsThirdLounge returns it unchanged.
            MMKVManager.encode("Is_ThirdLounge_" + airportid + "_" + ApiUrls.currentLanguage(), terminalid);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return true;
    }


    /**
     * 保存休息室详情
     */
    public static boolean saveLoungeDetail(String lid, String jsonObjStr) {
        try {
            // Details are keyed only by lounge id and language, without agent code. When this
            // entry is empty, loadLoungeDetail can rebuild a result from the offline lounge file.
            MMKVManager.encode("LoungeDetail_" + lid + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * 保存休息室列表
     */

    public static boolean saveLounges(String terminalId, String jsonObjStr) {

        try {
            // Stored per terminal, agent code and language. loadLounges reads it and tags the
            // result as live or local data.
            MMKVManager.encode("Lounge_" + terminalId + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 保存休息室价格
     */
    public static boolean saveLoungePrice(String aid, String jsonObjStr) {
        try {
            // Keyed by aid, agent code and language. loadLoungePrice reads it back and has no
            // offline fallback.
            MMKVManager.encode("LoungePrice_" + aid + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * 保存我的订单列表
     *
     * @return 是否保存成功
     */
    public static boolean saveMyOrderList(String jsonObjStr, String apkFormatId) {
        try {
            // Encrypted and keyed only by apkFormatId and language, so lists saved under different
            // apkFormatId values stay apart. It is read back with loadMyOrderList.
            MMKVManager.encodeEncrypted("MyOrderList_" + apkFormatId + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 保存订单详情 -- 缓存数据
     */
    public static boolean saveOrderDetail(String orderCode, String jsonObjStr, String userId) {
        try {
            // Encrypted under order code, user id and language. loadOrderDetail calls its second
            // argument accountCode, and it must carry the same value as userId here for the lookup
            // to hit.
            MMKVManager.encodeEncrypted("OrderDetail_" + orderCode + "_" + userId + "_" + ApiUrls.currentLanguage(), jsonObjStr);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存餐厅详情
     */
    public static boolean saveRestaurantDetail(String rid, String jsonObjStr) {
        try {
            // Keyed by rid and language. If this entry is empty, loadRestaurantDetail searches the
            // terminal's offline restaurant list instead.
            MMKVManager.encode("RestaurantDetail_" + rid + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 保存餐厅分享内容数据
     */
    public static boolean saveRestaurantSharingData(String rid, String jsonObjStr) {
        try {
            // Keyed by restaurant id and language. loadRestaurantSharingData reads it without any
            // offline fallback.
            MMKVManager.encode("RestaurantSharingData_" + rid + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     *  save Retails Dufry List Data
     */
    public static void saveRetailsDufryList(String data){
        try{
            // The key carries the language suffix; loadRetailsDufryList uses the same call.
            MMKVManager.encode(com.lantavo.en.ksa.utils.FileUtils.withLanguageSuffix("retails_dufry_list_data"),data);
        }catch (Exception e){
            // A failure is logged with the exception message only and is not reported to the
            // caller.
            TaggedLogger.logFailure("Temp",e.getMessage());

        }
    }

    /**
     * 保存SPA详情
     */
    public static boolean saveSpaDetail(String sid, String jsonObjStr) {
        try {
            // loadSpaDetail reads this key. When the entry is empty, it searches the terminal's
            // offline SPA file by id.
            MMKVManager.encode("spa_detail_" + sid + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return true;
    }

    /**
     * 保存SPA分享文案
     */
    public static boolean saveSpaSharingData(String sid, String jsonObjStr) {
        try {
            // loadSpaSharingData reads this key, and there is no offline fallback.
            MMKVManager.encode("spa_sharing_data_" + sid + "_" + ApiUrls.currentLanguage(), jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return true;
    }

    public static String loadSpa(String terminalCode) {

        // Reads the key written by saveSpa. This method has no try/catch, so exceptions reach the
        // caller.
        String jsonStr = MMKVManager.decodeString("spa_" + terminalCode + "_" + ApiUrls.currentLanguage());

        if (TextUtils.isEmpty(jsonStr)) {
            // The fallback path is offlineDir, then a language folder, then the key name plus
            // ".json". For terminal "T1" and language "en" that is offlineDir +
            // "en/spa_T1_en.json".
            String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "spa_" + terminalCode + "_" + ApiUrls.currentLanguage() + ".json";
            jsonStr = FileUtils.readFileText(fileName);
        }
        return jsonStr;
    }

    public static String loadDiscountInfo(String terminalCode, String type) {
        try {
            // The key includes both terminal and type, matching saveDiscountInfo. The offline file
            // repeats that key name inside the language folder.
            String jsonStr = MMKVManager.decodeString("discountInfo_" + terminalCode + "_" + type + "_" + ApiUrls.currentLanguage());
            if (TextUtils.isEmpty(jsonStr)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "discountInfo_" + terminalCode + "_" + type + "_" + ApiUrls.currentLanguage() + ".json";
                jsonStr = FileUtils.readFileText(fileName);
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String loadOtherLocation(String terminalCode, String type) {
        try {
            // Uses the same cache-then-file lookup as loadDiscountInfo, on the keys written by
            // saveOtherLocation.
            String jsonStr = MMKVManager.decodeString("otherLocation_" + terminalCode + "_" + type + "_" + ApiUrls.currentLanguage());
            if (TextUtils.isEmpty(jsonStr)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "otherLocation_" + terminalCode + "_" + type + "_" + ApiUrls.currentLanguage() + ".json";
                jsonStr = FileUtils.readFileText(fileName);
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取组织下卡列表
     */
    public static String loadCardAccount(String cardNo, String userId) {
        try {
            // Must use the encrypted decode because saveCardAccount writes with encodeEncrypted.
            // Any exception yields null.
            String jsonStr = MMKVManager.decodeEncryptedString("CardAccount_" + cardNo + "_" + userId + "_" + ApiUrls.currentLanguage());
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取卡数据
     */
    public static String loadCard() {
        try {
            // Rebuilds the separator-free "card_<userId><language>" key shared with saveCard and
            // saveCardIfChanged. Any exception, including one from getUserInfo(), yields null.
            String jsonStr = MMKVManager.decodeEncryptedString("card_" + MyApplication.getUserInfo().getUserId() + ApiUrls.currentLanguage());
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取区域数据
     */
    public static String loadArea() {
        String jsonStr = "";
        // Reads only the bundled file, with no cache lookup. Unlike the other offline paths, this
        // file sits directly under offlineDir plus "/" instead of inside a language folder. There
        // is no try/catch here.
        String fileName = AppDirectories.offlineDir + "/" + "area_v2" + "_" + ApiUrls.currentLanguage() + ".json";
        jsonStr = FileUtils.readFileText(fileName);
        return jsonStr;
    }

    /**
     * 加载商户列表 -- 缓存数据
     */
    public static String loadFindDiscounts(String cityCode) {
        try {
            // Returns the cached string when it is non-empty, and otherwise the offline file text
            // for the same key name. The result is null only when an exception is thrown.
            String jsonStr = MMKVManager.decodeString("findDiscounts_" + cityCode + "_" + ApiUrls.currentLanguage());
            if (TextUtils.isEmpty(jsonStr)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "findDiscounts_" + cityCode + "_" + ApiUrls.currentLanguage() + ".json";
                jsonStr = FileUtils.readFileText(fileName);
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加载品牌列表 -- 缓存数据
     */
    public static String loadFindBrands(String cityCode) {
        try {
            // Uses the same cache-then-offline-file order as loadFindDiscounts, on the key written
            // by saveBrands.
            String jsonStr = MMKVManager.decodeString("findBrands_" + cityCode + "_" + ApiUrls.currentLanguage());
            if (TextUtils.isEmpty(jsonStr)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "findBrands_" + cityCode + "_" + ApiUrls.currentLanguage() + ".json";
                jsonStr = FileUtils.readFileText(fileName);
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取餐厅数据，arr[0] 为数据，arr[1] 为数据来源
     */
    public static void loadRestaurantList(String cityCode, String[] arr) {
        try {
            // arr needs at least two slots. arr[1] is set to "live_data" before the empty check
            // and switched to "local_data" when the offline file is used. With a one-slot array,
            // the write to arr[1] throws and is caught, and arr[0] stays unchanged.
            String jsonStr = MMKVManager.decodeString("Restaurant_" + cityCode + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage());
            arr[1] = "live_data";
            if (TextUtils.isEmpty(jsonStr)) {
                // The offline file uses a lowercase "restaurant_" prefix and no agent code, unlike
                // the cache key.
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "restaurant_" + cityCode + "_" + ApiUrls.currentLanguage() + ".json";
                jsonStr = FileUtils.readFileText(fileName);
                arr[1] = "local_data";
            }
            // arr[0] is written with whatever the file read returned, so a "local_data" tag does
            // not by itself mean data was found.
            arr[0] = jsonStr;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 获取首页数据
     */
    public static String loadHomeIndex(String cityCode) {
        try {
            // Reads the key written by saveHomeIndex and falls back to the "product_" offline
            // file. loadProductList falls back to "product_v2" for the same cache key.
            String jsonStr = MMKVManager.decodeString("HomeIndex_" + cityCode + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage());
            if (TextUtils.isEmpty(jsonStr)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "product_" + cityCode + "_" + ApiUrls.currentLanguage() + ".json";
                jsonStr = FileUtils.readFileText(fileName);
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取首页产品数据（v2），arr[0] 为数据，arr[1] 为数据来源
     */
    public static void loadProductList(String cityCode, String[] arr) {
        try {
            // Unlike loadRestaurantList, both slots are written only after the lookup finishes. If
            // an exception occurs, arr keeps whatever the caller put there.
            String jsonStr = MMKVManager.decodeString("HomeIndex_" + cityCode + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage());
            String dataOrigin = "live_data";
            if (TextUtils.isEmpty(jsonStr)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "product_v2" + "_" + cityCode + "_" + ApiUrls.currentLanguage() + ".json";
                jsonStr = FileUtils.readFileText(fileName);
                dataOrigin = "local_data";
            }
            arr[0] = jsonStr;
            arr[1] = dataOrigin;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 获取热线
     */
    public static String loadHotLine(String airportid) {
        // There is no empty check or try/catch, so any exception from building the key or decoding
        // propagates to the caller.
        return MMKVManager.decodeString("hotLine_" + airportid + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage());
    }

    /**
     * 获取 是否存在第三方休息室
     */
    public static String loadIsThirdLounge(String airportid) {
        try {
            // Returns the terminal id stored by saveIsThirdLounge, or null if decoding throws.
            String jsonStr = MMKVManager.decodeString("Is_ThirdLounge_" + airportid + "_" + ApiUrls.currentLanguage());
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取休息室详情
     */
    public static String loadLoungeDetail(String loungeId) {
        try {
            // When the cache entry is empty, the lounge is searched in the offline lounge file of
            // the default airport, chosen by airport id rather than by terminal. Without a default
            // airport, the empty cache value is returned.
            String jsonStr = MMKVManager.decodeString("LoungeDetail_" + loungeId + "_" + ApiUrls.currentLanguage());
            if (TextUtils.isEmpty(jsonStr) && DefaultAirportCache.getDefaultAirport() != null) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "lounge_" + DefaultAirportCache.getDefaultAirport().getId() + "_" + ApiUrls.currentLanguage() + ".json";
                String localData = FileUtils.readFileText(fileName);
                if (!TextUtils.isEmpty(localData)) {
                    JSONObject localObject = new JSONObject(localData);
                    JSONArray localArray = null;
                    // A file without a "list" array leaves localArray null, and the search is
                    // skipped.
                    if (localObject.has("list")) {
                        localArray = localObject.getJSONArray("list");
                    }
                    if (localArray != null) {
                        for (int i = 0; i < localArray.length(); i++) {
                            JSONObject itemJSONObject = localArray.getJSONObject(i);
                            String loungeJSONObjectId = "";
                            if (itemJSONObject.has("id")) {
                                loungeJSONObjectId = itemJSONObject.getString("id");
                            }
                            // Items with no "id", or with an id different from loungeId, are
                            // skipped, and the first match wins.
                            if (!TextUtils.isEmpty(loungeJSONObjectId) && loungeJSONObjectId.equals(loungeId)) {
                                // The match is wrapped as {"detail": item}, so the fallback result
                                // carries a top-level "detail" field.
                                JSONObject item = new JSONObject();
                                item.put("detail", itemJSONObject);
                                jsonStr = item.toString();
                                break;
                            }
                        }
                    }
                }
            }
            // If nothing matched, this is still the original empty cache value. A malformed
            // offline file makes the JSON parsing throw, and the method returns null.
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取休息室列表，arr[0] 为数据，arr[1] 为数据来源
     */

    public static void loadLounges(String terminalId, String[] arr) {
        try {
            // Follows the same two-slot contract as loadRestaurantList. arr[1] becomes
            // "live_data", or "local_data" when the offline "lounge_<terminal>_<language>.json"
            // file is read.
            String jsonStr = MMKVManager.decodeString("Lounge_" + terminalId + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage());
            arr[1] = "live_data";
            if (TextUtils.isEmpty(jsonStr)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "lounge_" + terminalId + "_" + ApiUrls.currentLanguage() + ".json";
                jsonStr = FileUtils.readFileText(fileName);
                arr[1] = "local_data";
            }
            arr[0] = jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取休息室价格
     */
    public static String loadLoungePrice(String aid) {
        try {
            // Reads the key written by saveLoungePrice, with no fallback. The result is null only
            // on an exception.
            String jsonStr = MMKVManager.decodeString("LoungePrice_" + aid + "_" + IdentityUtils.getAgentCode() + "_" + ApiUrls.currentLanguage());
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * 获取我的订单列表
     */
    public static String loadMyOrderList(String apkFormatId) {
        try {
            // Decrypts the list that saveMyOrderList wrote for the same apkFormatId.
            String jsonStr = MMKVManager.decodeEncryptedString("MyOrderList_" + apkFormatId + "_" + ApiUrls.currentLanguage());
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取订单详情 -- 缓存数据
     */
    public static String loadOrderDetail(String orderCode, String accountCode) {
        try {
            String jsonStr = MMKVManager.decodeEncryptedString("OrderDetail_" + orderCode + "_" + accountCode + "_" + ApiUrls.currentLanguage());
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取餐厅详情
     */
    public static String loadRestaurantDetail(String terminalID, String rid) {
        try {
            String jsonStr = MMKVManager.decodeString("RestaurantDetail_" + rid + "_" + ApiUrls.currentLanguage());
            // The offline fallback needs a non-empty terminalID, because the restaurant file is
            // stored per terminal. Otherwise the empty cache value is returned.
            if (TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(terminalID)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "restaurant_" + terminalID + "_" + ApiUrls.currentLanguage() + ".json";
                String localData = FileUtils.readFileText(fileName);
                if (!TextUtils.isEmpty(localData)) {
                    JSONObject localObject = new JSONObject(localData);
                    JSONArray localArray = null;
                    if (localObject.has("list")) {
                        localArray = localObject.getJSONArray("list");
                    }
                    if (localArray != null) {
                        for (int i = 0; i < localArray.length(); i++) {
                            JSONObject itemJSONObject = localArray.getJSONObject(i);
                            String itemId = "";
                            if (itemJSONObject.has("id")) {
                                itemId = itemJSONObject.getString("id");
                            }
                            // Compares each item's string "id" with rid. The first match is
                            // wrapped as {"detail": item}, and a malformed file leads to a null
                            // result.
                            if (!TextUtils.isEmpty(itemId) && itemId.equals(rid)) {
                                JSONObject item = new JSONObject();
                                item.put("detail", itemJSONObject);
                                jsonStr = item.toString();
                                break;
                            }
                        }
                    }
                }
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取餐厅分享内容数据
     */
    public static String loadRestaurantSharingData(String rid) {
        try {
            String jsonStr = MMKVManager.decodeString("RestaurantSharingData_" + rid + "_" + ApiUrls.currentLanguage());
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static  String loadRetailsDufryList(){
        try{
            // Builds the same language-suffixed key as saveRetailsDufryList.
            String str = MMKVManager.decodeString( com.lantavo.en.ksa.utils.FileUtils.withLanguageSuffix("retails_dufry_list_data"));
            return str;
        }catch (Exception e){
            TaggedLogger.logFailure("Temp",e.getMessage());
        }
        // Reached only after an exception, so a failure here gives "" while most other loads give
        // null.
        return "";

    }

    /**
     * 获取SPA详情
     */
    public static String loadSpaDetail(String terminalID, String sid) {
        try {
            String jsonStr = MMKVManager.decodeString("spa_detail_" + sid + "_" + ApiUrls.currentLanguage());
            // Uses the same fallback as loadRestaurantDetail, with the terminal's "spa_" offline
            // file and items matched by sid.
            if (TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(terminalID)) {
                String fileName = AppDirectories.offlineDir + ApiUrls.currentLanguage() + "/" + "spa_" + terminalID + "_" + ApiUrls.currentLanguage() + ".json";
                String localData = FileUtils.readFileText(fileName);
                if (!TextUtils.isEmpty(localData)) {
                    JSONObject localObject = new JSONObject(localData);
                    JSONArray localArray = null;
                    if (localObject.has("list")) {
                        localArray = localObject.getJSONArray("list");
                    }
                    if (localArray != null) {
                        for (int i = 0; i < localArray.length(); i++) {
                            JSONObject itemJSONObject = localArray.getJSONObject(i);
                            String itemId = "";
                            if (itemJSONObject.has("id")) {
                                itemId = itemJSONObject.getString("id");
                            }
                            if (!TextUtils.isEmpty(itemId) && itemId.equals(sid)) {
                                JSONObject item = new JSONObject();
                                item.put("detail", itemJSONObject);
                                jsonStr = item.toString();
                                break;
                            }
                        }
                    }
                }
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取SPA分享文案
     */
    public static String loadSpaSharingData(String sid) {
        try {
            String jsonStr = MMKVManager.decodeString("spa_sharing_data_" + sid + "_" + ApiUrls.currentLanguage());
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 保存SPA -- 缓存数据
     */
    public static void saveSpa(String terminalCode, String data) {
        // Both terminal code and data must be non-empty. Otherwise nothing is written, and loadSpa
        // keeps reading the previous value.
        if (!TextUtils.isEmpty(terminalCode) && !TextUtils.isEmpty(data)) {
            try {
                MMKVManager.encode("spa_" + terminalCode + "_" + ApiUrls.currentLanguage(), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 保存优惠信息
     */

    public static boolean saveDiscountInfo(String terminalCode, String type, String data) {
        try {
            // loadDiscountInfo reads this key. The result is false only when encode throws.
            MMKVManager.encode("discountInfo_" + terminalCode + "_" + type + "_" + ApiUrls.currentLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Counterpart of loadOtherLocation, using the same terminal and type key parts.
     */
    public static boolean saveOtherLocation(String terminalCode, String type, String data) {
        try {
            MMKVManager.encode("otherLocation_" + terminalCode + "_" + type + "_" + ApiUrls.currentLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
