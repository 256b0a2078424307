/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): the Home and
 * Manage figures. 090006 sales statistics computed from the stored sale documents, 090007 the
 * business feed of all stored documents, newest first.
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModule {

    static void install(EsbServer server) {
        server.on("090006", HomeModule::statistics);
        server.on("090007", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject doc : call.store.all(Store.SALE_ORDER, Store.SALE_RETURN, Store.PURCHASE_ORDER,
                    Store.PURCHASE_RETURN, Store.TERMINAL_ORDER)) {
                rows.add(business(call.store.kindOf(Store.str(doc, "pkId")), doc));
            }
            return Store.page(Store.match(rows, call.str("keyword"), "empName"), call.data);
        });
    }

    /** A Business row: type "00" sale order ... "04" terminal order. */
    private static JsonObject business(String kind, JsonObject doc) {
        String type = Store.SALE_RETURN.equals(kind) ? "01" : Store.PURCHASE_ORDER.equals(kind) ? "02"
                : Store.PURCHASE_RETURN.equals(kind) ? "03" : Store.TERMINAL_ORDER.equals(kind) ? "04" : "00";
        JsonObject row = new JsonObject();
        row.addProperty("pkId", Store.str(doc, "pkId"));
        row.addProperty("type", type);
        row.addProperty("status", Store.integer(doc, "orderStatus", 1));
        row.addProperty("number", Store.integer(doc, "totalNum", 0));
        row.addProperty("amount", Store.num(doc, "discountTotalMoney"));
        row.addProperty("empName", Store.str(doc, "empName"));
        row.addProperty("createTime", Store.str(doc, "createTime"));
        return row;
    }

    /**
     * 090006: a bare array of four SaleStatistics (today, yesterday, this month, last month) over
     * the approved sale orders (status 3 and on) and the terminal orders, dated by orderTime (else
     * createTime). ranking = the user's place among the staff by amount, 0 while the user has none.
     */
    private static JsonArray statistics(EsbServer.Call call) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        String today = day.format(calendar.getTime());
        String thisMonth = month.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = day.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        String lastMonth = month.format(calendar.getTime());

        List<JsonObject> sales = new ArrayList<JsonObject>();
        for (JsonObject doc : call.store.all(Store.SALE_ORDER)) {
            if (Store.integer(doc, "orderStatus", 1) >= 3) {
                sales.add(doc);
            }
        }
        sales.addAll(call.store.all(Store.TERMINAL_ORDER));

        JsonArray data = new JsonArray();
        for (String period : new String[] {today, yesterday, thisMonth, lastMonth}) {
            double amount = 0;
            int quantity = 0;
            int count = 0;
            Map<String, Double> byStaff = new HashMap<String, Double>();
            for (JsonObject doc : sales) {
                String date = Store.str(doc, "orderTime").isEmpty() ? Store.str(doc, "createTime") : Store.str(doc, "orderTime");
                if (date.startsWith(period)) {
                    double money = Store.num(doc, "discountTotalMoney");
                    amount += money;
                    quantity += Store.integer(doc, "totalNum", 0);
                    count++;
                    Double sum = byStaff.get(Store.str(doc, "empId"));
                    byStaff.put(Store.str(doc, "empId"), (sum == null ? 0 : sum) + money);
                }
            }
            Double mine = byStaff.get(Store.str(call.user, "pkId"));
            int ranking = 0;
            if (mine != null) {
                ranking = 1;
                for (Double other : byStaff.values()) {
                    ranking += other > mine ? 1 : 0;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("totalAmount", Math.round(amount * 100) / 100.0);
            row.addProperty("sales", quantity);
            row.addProperty("count", count);
            row.addProperty("ranking", ranking);
            data.add(row);
        }
        return data;
    }
}
