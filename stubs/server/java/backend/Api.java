// Stand-in for the operator's backend (BOSS, VMS, SRS) for local runs and tests: the BOSS and VMS endpoints over the stored data.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Serves the request paths of a simulated backend over one in-memory JSON store. db holds named
 * arrays that act as tables (accounts, clients, orders, appointments and so on), the constructor
 * fills routes with one handler per path, and handlers read and edit those rows in place. A
 * handler rejects a request by throwing Fail with a user-facing message; results are plain JSON
 * objects, lists or values. Hierarchy among accounts comes from leaderId links, which scope and
 * root walk to decide whose rows a caller may see.
 */
class Api {
	/**
	 * Built with suppression and stack-trace capture both off, so throwing one to reject a request
	 * costs little; only its message matters, and check is the usual way to throw it.
	 */
	static class Fail extends RuntimeException {
		Fail(String m) { super(m, null, false, false); }
	}

	/**
	 * One endpoint: takes the parsed request fields and returns whatever should be sent back, or
	 * throws Fail.
	 */
	interface H { Object run(JSONObject in); }

	/**
	 * Rows per page in page(), e.g. pageNo 2 covers list positions 10 to 19.
	 */
	static final int PAGE_SIZE = 10;
	/**
	 * One shared empty object, returned by handlers that have nothing else to send back.
	 */
	static final JSONObject OK = new JSONObject();
	/**
	 * Path to handler; on() fills it during construction, and a second registration for a path
	 * would replace the first.
	 */
	final Map<String, H> routes = new HashMap<>();
	/**
	 * The whole store; tables are created on first use by t(), while vmsConfig and version are
	 * single objects read as they are.
	 */
	final JSONObject db;
	private final BackendServer srv;

	/**
	 * The five groups only register handlers, so their order would matter only if two of them
	 * registered the same path.
	 */
	Api(JSONObject db, BackendServer srv) {
		this.db = db;
		this.srv = srv;
		account();
		appointment();
		area();
		order();
		misc();
	}

	// ---- store helpers ----
	static long now() { return Instant.now().toEpochMilli(); }

	/**
	 * Creates and stores an empty table on first access, so queries on a table that never held
	 * rows see nothing rather than failing on null.
	 */
	JSONArray t(String n) {
		JSONArray a = db.getJSONArray(n);
		if (a == null) db.put(n, a = new JSONArray());
		return a;
	}

	List<JSONObject> all(String n) { return where(n, x -> true); }

	/**
	 * The list is new, but it holds the stored row objects themselves, so any edit to a returned
	 * row changes db directly; the handlers rely on that to update state.
	 */
	List<JSONObject> where(String n, Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : t(n)) if (p.test((JSONObject) o)) l.add((JSONObject) o);
		return l;
	}

	/**
	 * Linear scan by id. A reference field that is absent reads as 0, and since add() numbers rows
	 * from 1, looking up such a reference gives null.
	 */
	JSONObject get(String n, long id) {
		for (Object o : t(n)) if (((JSONObject) o).getLongValue("id") == id) return (JSONObject) o;
		return null;
	}

	/**
	 * Same lookup, but an absent row ends the request with msg.
	 */
	JSONObject need(String n, long id, String msg) {
		JSONObject o = get(n, id);
		check(o != null, msg);
		return o;
	}

	/**
	 * Assigns one more than the highest id in the table, e.g. ids 1, 2 and 5 give 6, and an empty
	 * table gives 1; o is changed in place and appended.
	 */
	JSONObject add(String n, JSONObject o) {
		long m = 0;
		for (JSONObject x : all(n)) m = Math.max(m, L(x, "id"));
		o.put("id", m + 1);
		t(n).add(o);
		return o;
	}

	/**
	 * Keys and values alternate; pairs with a null value are skipped, so putAll(o(...)) never
	 * overwrites an existing field with null. An odd number of arguments makes kv[i + 1] run past
	 * the array.
	 */
	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	/**
	 * These read a missing or null field as 0, which is why absent ids, statuses and amounts
	 * behave as zero throughout.
	 */
	static long L(JSONObject o, String k) { return o.getLongValue(k); }

	static int I(JSONObject o, String k) { return o.getIntValue(k); }

	static double D(JSONObject o, String k) { return o.getDoubleValue(k); }

	/**
	 * Null-safe field read, used for rows that may not exist.
	 */
	static Object g(JSONObject o, String k) { return o == null ? null : o.get(k); }

	/**
	 * True for appointments still open: 0 awaiting confirmation or 1 confirmed; 2 (completed) and
	 * -1 (cancelled) are final.
	 */
	static boolean live(JSONObject a) { return I(a, "status") == 0 || I(a, "status") == 1; }

	/**
	 * Copies only the listed keys whose values are present, in the order they are listed.
	 */
	static JSONObject pick(JSONObject src, String keys) {
		JSONObject j = new JSONObject(true);
		for (String k : keys.split(" ")) if (g(src, k) != null) j.put(k, src.get(k));
		return j;
	}

	static void check(boolean ok, String msg) { if (!ok) throw new Fail(msg); }

	/**
	 * Missing keys read as the empty string and surrounding spaces are dropped, so blank input
	 * counts as empty.
	 */
	static String str(JSONObject in, String k) { String s = in.getString(k); return s == null ? "" : s.trim(); }

	/**
	 * Rounds to cents, e.g. 3.14159 becomes 314.159, rounds to 314 and returns 3.14.
	 */
	static double r2(double d) { return Math.round(d * 100) / 100.0; }

	/**
	 * Cent-rounded amount without trailing zeros or exponent, e.g. 12.50 gives "12.5" and 100.0
	 * gives "100".
	 */
	static String money(double d) { return BigDecimal.valueOf(r2(d)).stripTrailingZeros().toPlainString(); }

	/**
	 * Without a pageNo the same list comes back whole. Otherwise pageNo below 1 counts as 1, page
	 * 3 gives positions 20 to 29, and a page past the end gives an empty list.
	 */
	static <T> List<T> page(List<T> l, JSONObject in) {
		if (!in.containsKey("pageNo")) return l;
		int from = (Math.max(1, I(in, "pageNo")) - 1) * PAGE_SIZE;
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE_SIZE)));
	}

	/**
	 * Sorts in place, largest key first; rows lacking the key read as 0 and go last.
	 */
	static List<JSONObject> newest(List<JSONObject> l, String key) {
		l.sort((a, b) -> Long.compare(L(b, key), L(a, key)));
		return l;
	}

	void on(String path, H h) { routes.put(path, h); }

	JSONObject acct(long id) { return get("accounts", id); }

	/** The account and everyone below it (leaderId chains). */
	Set<Long> scope(long uid) {
		Set<Long> s = new LinkedHashSet<>();
		s.add(uid);
		// Each pass scans all accounts and adds those whose leader is already in the set; passes
		// repeat until one adds nothing, so a chain three levels deep needs up to four passes.
		// Because add returns false for members already present, leader cycles still end. The
		// given id is always included, even if no such account exists.
		for (boolean grew = true; grew; ) {
			grew = false;
			for (JSONObject a : all("accounts")) if (s.contains(L(a, "leaderId")) && s.add(L(a, "id"))) grew = true;
		}
		return s;
	}

	/**
	 * Climbs leaderId links while the leader exists and returns the topmost account's id; an
	 * unknown uid comes back unchanged.
	 */
	long root(long uid) {
		JSONObject a = acct(uid);
		while (a != null && acct(L(a, "leaderId")) != null) a = acct(L(a, "leaderId"));
		return a == null ? uid : L(a, "id");
	}

	/**
	 * Nearest account, starting with uid itself and moving up through leaders, that carries an
	 * openLimit object; null when no account on the chain has one.
	 */
	JSONObject limitOwner(long uid) {
		JSONObject a = acct(uid);
		while (a != null && a.getJSONObject("openLimit") == null) a = acct(L(a, "leaderId"));
		return a;
	}

	/**
	 * Returns inclusive start and end bounds in milliseconds from startTime and endTime. A missing
	 * start becomes local midnight on the first of the current month when monthDefault is set,
	 * else 0; a missing end becomes Long.MAX_VALUE. Some callers pass an empty object with true
	 * just to get the month start.
	 */
	long[] range(JSONObject in, boolean monthDefault) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
		Long s = in.getLong("startTime"), e = in.getLong("endTime");
		return new long[]{s != null ? s : monthDefault ? c.getTimeInMillis() : 0, e != null ? e : Long.MAX_VALUE};
	}

	/**
	 * Local midnight of the current day.
	 */
	static long dayStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Formats in the process's default time zone.
	 */
	static String fmt(long t, String p) { return new SimpleDateFormat(p).format(new Date(t)); }

	/**
	 * Values in a must be numbers; a null array never contains anything.
	 */
	boolean in(JSONArray a, long v) {
		if (a != null) for (Object x : a) if (((Number) x).longValue() == v) return true;
		return false;
	}

	/**
	 * Adds the community's names and those of its district, city and province, walking communityId
	 * to districtId to cityId to provinceId; areaId is the district's id. An unknown community
	 * leaves o unchanged. Returns o itself.
	 */
	JSONObject place(JSONObject o, long communityId) {
		JSONObject c = get("communities", communityId);
		if (c == null) return o;
		JSONObject d = get("districts", L(c, "districtId")), ci = get("cities", L(d, "cityId")), p = get("provinces", L(ci, "provinceId"));
		o.putAll(o("communityId", communityId, "community", c.getString("name"), "communityAddress", c.getString("communityAddress"),
				"areaId", L(d, "id"), "district", d.getString("name"), "city", ci.getString("name"), "province", p.getString("name")));
		return o;
	}

	/**
	 * Province, city, district and community names joined without separators, then the detail
	 * text, with a null detail treated as empty.
	 */
	String fullAddress(long communityId, String detail) {
		JSONObject p = place(new JSONObject(), communityId);
		return p.getString("province") + p.getString("city") + p.getString("district") + p.getString("community") + (detail == null ? "" : detail);
	}

	/**
	 * Each message starts unread, with the text stored as both title and content.
	 */
	void message(long userId, String type, long businessId, String content) {
		add("messages", o("userId", userId, "businessType", type, "businessId", businessId, "title", content, "content", content, "time", now(), "read", false));
	}

	// ---- plans, tariffs, periods ----
	JSONObject tariff(JSONObject plan, long tid) {
		// Tariffs live inside the plan row; an id matching none of them rejects the request.
		for (Object x : plan.getJSONArray("tariffs")) if (((JSONObject) x).getLongValue("id") == tid) return (JSONObject) x;
		throw new Fail("请选择套餐资费");
	}

	/**
	 * A plan fits a community when no community is asked for, the plan has no communityIds list,
	 * or the list holds it. It fits a scene only when no scene is asked for or its sceneTypes
	 * lists it, so a plan without sceneTypes fits no requested scene.
	 */
	boolean planFits(JSONObject p, Long communityId, Integer scene) {
		return (communityId == null || p.getJSONArray("communityIds") == null || in(p.getJSONArray("communityIds"), communityId))
				&& (scene == null || in(p.getJSONArray("sceneTypes"), scene));
	}

	/**
	 * Builds the plan view with each tariff's prices as money strings. A tariff's average monthly
	 * price is its price divided by its months, openTime times 12 for tariffType 1, e.g. 1200 with
	 * openTime 1 and tariffType 1 gives 100. minAvgPrice is 0 when there are no tariffs, since min
	 * would stay at Integer.MAX_VALUE.
	 */
	JSONObject planOut(JSONObject p) {
		JSONArray prices = new JSONArray();
		int min = Integer.MAX_VALUE, max = 0;
		for (Object x : p.getJSONArray("tariffs")) {
			JSONObject t = (JSONObject) x;
			prices.add(pick(t, "id tariffType openTime maxBuyNum").fluentPutAll(o("price", money(D(t, "price")), "renewPrice", money(D(t, "renewPrice")),
					"giveTime", I(t, "giveTime"), "giveTimeUnit", I(t, "giveTimeUnit"))));
			int avg = (int) Math.round(D(t, "price") / (I(t, "openTime") * (I(t, "tariffType") == 1 ? 12 : 1)));
			min = Math.min(min, avg);
			max = Math.max(max, avg);
		}
		return pick(p, "id name bandWidth brief description icon iconArray available whetherTrial trialDay")
				.fluentPutAll(o("minAvgPrice", prices.isEmpty() ? 0 : min, "maxAvgPrice", max, "planInfoDetailList", prices));
	}

	/**
	 * Adds openTime times buyNum years for tariffType 1, otherwise months, then any bonus giveTime
	 * in days, months or years for giveTimeUnit 0, 1 or 2 (larger units count as years). E.g.
	 * openTime 3, buyNum 2, giveTime 15, unit 0 adds six months and fifteen days; Calendar clamps
	 * month ends, so one month after the 31st of January lands on the last day of February.
	 */
	static long addPeriod(long from, JSONObject tar, int buyNum) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.add(I(tar, "tariffType") == 1 ? Calendar.YEAR : Calendar.MONTH, I(tar, "openTime") * buyNum);
		if (I(tar, "giveTime") > 0)
			c.add(new int[]{Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR}[Math.min(2, I(tar, "giveTimeUnit"))], I(tar, "giveTime"));
		return c.getTimeInMillis();
	}

	// ---- clients ----
	static int expireType(JSONObject c) {
		// Returns -1 once expireTime has passed, 0 when it falls within 30 days, and 1 when
		// further off; an account whose accountStatus is not 1 always gets 1. E.g. an active
		// client expiring in ten days gives 0.
		long e = L(c, "expireTime"), n = now();
		return I(c, "accountStatus") != 1 ? 1 : e < n ? -1 : e < n + 30 * 86400000L ? 0 : 1;
	}

	/**
	 * Client view: stored fields plus its id as userId, the expiry class, the plan name and the
	 * location fields.
	 */
	JSONObject clientOut(JSONObject c) {
		JSONObject p = get("plans", L(c, "planId"));
		return place(pick(c, "name account accountStatus broadbandPwd contact address effectiveTime expireTime planId").fluentPutAll(o("userId", c.get("id"),
				"expireType", expireType(c), "onlineStatus", I(c, "onlineStatus"), "planName", g(p, "name"))), L(c, "communityId"));
	}

	/**
	 * Compared without regard to case against both broadband clients and staff accounts, so a name
	 * cannot be shared between the two tables.
	 */
	boolean accountTaken(String account) {
		return !where("clients", c -> account.equalsIgnoreCase(c.getString("account"))).isEmpty()
				|| !where("accounts", a -> account.equalsIgnoreCase(a.getString("account"))).isEmpty();
	}

	/**
	 * The row is added first so its id can seed the defaults. A blank or already used account name
	 * is replaced by "bb" plus 10000000 + id, counting upward until free, e.g. id 7 gives
	 * "bb10000007"; the new row has no account yet, so the check cannot match itself. The initial
	 * password is (id * 7919 + 13) mod 1000000 padded to six digits, e.g. id 1 gives "007932".
	 */
	JSONObject newClient(JSONObject src, String account, long owner) {
		JSONObject c = add("clients", pick(src, "name contact idcard communityId planId idcardPic1 idcardPic2 userPic").fluentPutAll(o("credentialType", I(src, "credentialType"),
				"address", src.get("detailedAddress"), "tariffId", src.get("planTariffId"), "effectiveTime", 0, "expireTime", 0, "accountStatus", 0, "onlineStatus", 0,
				"ownerId", owner, "createTime", now())));
		long id = L(c, "id");
		String acc = account;
		for (long n = 10000000 + id; acc == null || acc.isEmpty() || accountTaken(acc); n++) acc = "bb" + n;
		c.put("account", acc);
		c.put("broadbandPwd", String.format("%06d", (id * 7919 + 13) % 1000000));
		return c;
	}

	/**
	 * Both identity card pictures must be stored uploads. The user picture must be too, except
	 * that a blank one passes when userPicOptional is set; any non-blank value is checked either
	 * way.
	 */
	void checkPics(JSONObject in, boolean userPicOptional) {
		check(srv.uploaded(in.getString("idcardPic1")) && srv.uploaded(in.getString("idcardPic2")), "请先上传身份证正反面照片");
		check(userPicOptional && str(in, "userPic").isEmpty() || srv.uploaded(in.getString("userPic")), "请先上传用户照片");
	}

	// ---- orders ----
	JSONObject newOrder(JSONObject client, JSONObject plan, JSONObject tar, int buyNum, int createType, long partner, Long apptId, double deposit, double fees, boolean trial) {
		// buyNum must lie between 1 and maxBuyNum, with a missing or zero maxBuyNum allowing only
		// 1. The price is renewPrice for createType 1, else price, times buyNum, rounded to cents,
		// and 0 for a trial. New orders start unpaid (status 0) with payMethod -1; a null apptId
		// is dropped.
		check(buyNum >= 1 && buyNum <= Math.max(1, I(tar, "maxBuyNum")), "购买数量超出限制");
		double price = trial ? 0 : D(tar, createType == 1 ? "renewPrice" : "price") * buyNum;
		JSONObject o = add("orders", o("clientId", client.get("id"), "planId", plan.get("id"), "tariffId", tar.get("id"), "buyNum", buyNum, "price", r2(price),
				"deposit", deposit, "installationFees", fees, "status", 0, "payMethod", -1, "createTime", now(), "createType", createType,
				"partnerAccountId", partner, "appointmentId", apptId, "trial", trial ? 1 : 0));
		// Order numbers are NO, the creation date as yyyyMMdd, then the id, so the id keeps them
		// distinct.
		o.put("orderNo", "NO" + fmt(now(), "yyyyMMdd") + L(o, "id"));
		return o;
	}

	/** Marks an order paid and applies it: account opened or period extended, appointment completed. */
	void pay(JSONObject o, int payMethod) {
		// Only unpaid orders can be paid. An order counts as a renewal only when it was created as
		// one and the client is already active; otherwise it opens the account from now.
		check(I(o, "status") == 0, "订单已支付或已取消");
		long n = now();
		JSONObject c = need("clients", L(o, "clientId"), "宽带用户不存在"), plan = need("plans", L(o, "planId"), "套餐不存在");
		JSONObject tar = tariff(plan, L(o, "tariffId"));
		boolean renew = I(o, "createType") == 1 && I(c, "accountStatus") == 1;
		// A renewal starts at the later of now and the current expiry unless effectType is 1,
		// which starts it now; e.g. a client with ten days left who renews a one-month tariff gets
		// a new expiry one month (plus any bonus) after the old one. Trials last trialDay days
		// from the start instead of the tariff period.
		long start = renew && I(o, "effectType") != 1 ? Math.max(n, L(c, "expireTime")) : n;
		long end = I(o, "trial") == 1 ? start + I(plan, "trialDay") * 86400000L : addPeriod(start, tar, I(o, "buyNum"));
		o.putAll(o("status", 1, "payMethod", payMethod, "payTime", n, "effectiveTime", start, "expireTime", end));
		// Openings also mark the client active and restart its dates, while both kinds set the
		// expiry and switch the client to this plan and tariff.
		if (!renew) c.putAll(o("accountStatus", 1, "effectiveTime", start, "createTime", n));
		c.putAll(o("expireTime", end, "planId", plan.get("id"), "tariffId", tar.get("id")));
		JSONObject a = get("appointments", L(o, "appointmentId"));
		// A linked appointment that was not cancelled is completed and tied to the client; an
		// invoice filed while the order was unpaid (status -1) becomes active at 0.
		if (a != null && I(a, "status") != -1) a.putAll(o("status", 2, "completeTime", n, "broadbandUserId", c.get("id")));
		JSONObject inv = get("invoices", L(o, "invoiceId"));
		if (inv != null && I(inv, "status") < 0) inv.put("status", 0);
	}

	/**
	 * List view of an order. Here tariffType is 0 for a trial order and 1 otherwise, type is 1 for
	 * yearly tariffs, and timeLimit is openTime times buyNum in the tariff's unit.
	 */
	JSONObject orderInfo(JSONObject o) {
		JSONObject c = get("clients", L(o, "clientId")), p = get("plans", L(o, "planId")), tar = tariff(p, L(o, "tariffId"));
		return pick(o, "id orderNo payMethod price invoiceId").fluentPutAll(o("name", g(c, "name"), "orderStatus", o.get("status"),
				"payTime", L(o, "payTime"), "planName", p.get("name"), "renew", I(o, "createType") == 1,
				"tariffType", I(o, "trial") == 1 ? 0 : 1, "timeLimit", I(tar, "openTime") * I(o, "buyNum"),
				"type", I(tar, "tariffType") == 1 ? 1 : 0));
	}

	/**
	 * Full order view with client contact and location; planType is 1 for yearly tariffs and 2
	 * otherwise, and timeLimit is trialDay for trials, else openTime times buyNum.
	 */
	JSONObject orderDetail(JSONObject o) {
		JSONObject c = need("clients", L(o, "clientId"), "宽带用户不存在"), p = get("plans", L(o, "planId")), tar = tariff(p, L(o, "tariffId"));
		JSONObject d = pick(o, "id orderNo status createTime createType payMethod payNo price").fluentPutAll(pick(c, "name contact")).fluentPutAll(o("detailAddress", c.get("address"),
				"effectiveTime", L(o, "effectiveTime"), "expireTime", L(o, "expireTime"), "equipmentDeposit", D(o, "deposit"), "installationFees", D(o, "installationFees"),
				"giveTime", L(tar, "giveTime"), "giveTimeUnit", L(tar, "giveTimeUnit"), "payTime", L(o, "payTime"), "planName", p.get("name"), "planType", I(tar, "tariffType") == 1 ? 1 : 2,
				"renew", I(o, "createType") == 1, "tariffType", I(o, "trial") == 1 ? 0 : 1,
				"timeLimit", I(o, "trial") == 1 ? I(p, "trialDay") : I(tar, "openTime") * I(o, "buyNum")));
		return place(d, L(c, "communityId"));
	}

	// ---- appointments ----
	JSONObject apptOut(JSONObject a) {
		// Shallow copy of the appointment with aliases added: type mirrors appointmentType,
		// orderId defaults to -1, and account comes from the linked client, falling back to the
		// appointment's own field.
		JSONObject r = new JSONObject(true), c = get("clients", L(a, "broadbandUserId")), p = get("plans", L(a, "planId"));
		r.putAll(a);
		r.putAll(o("type", a.get("appointmentType"), "orderId", a.containsKey("orderId") ? a.get("orderId") : -1L, "planName", g(p, "name"),
				"account", c == null ? a.get("account") : c.get("account")));
		return place(r, L(a, "communityId"));
	}

	/**
	 * Only open appointments can time out, after timeLimit hours from createTime; e.g. a 48 hour
	 * limit passes 172800000 ms after creation.
	 */
	boolean timedOut(JSONObject a) {
		int s = I(a, "status");
		return (s == 0 || s == 1) && L(a, "createTime") + I(a, "timeLimit") * 3600000L < now();
	}

	/**
	 * Everyone in the scope except accounts of type 1 or 3; the caller is included when its own
	 * type qualifies.
	 */
	List<JSONObject> team(long uid) {
		Set<Long> s = scope(uid);
		return where("accounts", x -> s.contains(L(x, "id")) && I(x, "type") != 3 && I(x, "type") != 1);
	}

	/**
	 * Open appointments assigned directly to uid, not counting subordinates.
	 */
	int unfinished(long uid) {
		return where("appointments", a -> L(a, "assignUserId") == uid && live(a)).size();
	}

	/**
	 * Report view: names the category, turns the selected item ids into their descriptions,
	 * prefixes each picture path with the server host, and takes the repair person's name and
	 * contact from accounts, null when repairManId matches no account.
	 */
	JSONObject trouble(JSONObject r) {
		JSONObject cat = get("troubleCategories", L(r, "troubleTypeId")), man = acct(L(r, "repairManId"));
		JSONArray items = new JSONArray(), pics = new JSONArray();
		for (Object x : cat.getJSONArray("troubleList")) if (in(r.getJSONArray("troubleList"), ((JSONObject) x).getLongValue("id"))) items.add(((JSONObject) x).get("description"));
		for (Object x : r.getJSONArray("pictures")) pics.add(srv.host() + x);
		return pick(r, "id supplement time assignTime handleFeedback").fluentPutAll(o("name", cat.get("name"), "troubleList", items, "troublePicArray", pics,
				"salesmanName", g(man, "name"), "salesmanContact", g(man, "contact")));
	}

	// ---- statistics ----
	JSONObject indexData(Set<Long> who) {
		// Day window from local midnight to the next. Appointments count when assigned to anyone
		// in who; confirmed ones count as waiting today when the visit time is before tomorrow, so
		// overdue visits are included. Money sums unpaid orders created today and orders paid
		// today by partners in who; picture tasks count pending ones and those collected today.
		long d0 = dayStart(), d1 = d0 + 86400000L;
		Predicate<JSONObject> mine = a -> who.contains(L(a, "assignUserId"));
		double waitMoney = 0, paidMoney = 0;
		for (JSONObject o : where("orders", o -> who.contains(L(o, "partnerAccountId")))) {
			if (I(o, "status") == 0 && L(o, "createTime") >= d0) waitMoney += D(o, "price");
			if (I(o, "status") == 1 && L(o, "payTime") >= d0) paidMoney += D(o, "price");
		}
		return o("allWaitConfirmCount", where("appointments", a -> mine.test(a) && I(a, "status") == 0).size(),
				"todayWaitHandleCount", where("appointments", a -> mine.test(a) && I(a, "status") == 1 && L(a, "confirmTime") < d1).size(),
				"todayHasHandleCount", where("appointments", a -> mine.test(a) && I(a, "status") == 2 && L(a, "completeTime") >= d0).size(),
				"todayWaitHandleMoney", money(waitMoney), "todayAllPaidMoney", money(paidMoney),
				"allWaitCollectPicCount", where("picCollects", p -> who.contains(L(p, "userId")) && I(p, "status") == 0).size(),
				"todayHasCollectPicCount", where("picCollects", p -> who.contains(L(p, "userId")) && I(p, "status") == 1 && L(p, "collectTime") >= d0).size());
	}

	List<JSONObject> paidOrders(long uid, JSONObject in, boolean monthDefault) {
		// Paid orders of anyone in uid's scope with payTime inside the range, both ends inclusive,
		// newest payment first; monthDefault picks the current month when no start is given.
		Set<Long> s = scope(uid);
		long[] r = range(in, monthDefault);
		return newest(where("orders", o -> s.contains(L(o, "partnerAccountId")) && I(o, "status") == 1
				&& L(o, "payTime") >= r[0] && L(o, "payTime") <= r[1]), "payTime");
	}

	double rate(long uid) {
		// The profit rate comes from the top account of uid's chain, e.g. 0.05 on 2000 of sales
		// gives 100; with no account it is 0.
		JSONObject a = acct(root(uid));
		return a == null ? 0 : D(a, "profitRate");
	}

	// ---- endpoints ----
	private void account() {
		// Login takes the first account with exactly this name (case matters here, unlike
		// accountTaken), and its stored password must equal the input decrypted with LOGIN_AES.
		// generateAccountType defaults to 1 when the account has none.
		on("partner/login", in -> {
			String user = str(in, "userName");
			check(!user.isEmpty(), "请输入账号");
			List<JSONObject> l = where("accounts", a -> user.equals(a.getString("account")));
			check(!l.isEmpty(), "账号不存在");
			JSONObject a = l.get(0);
			check(a.getString("password").equals(BackendServer.aesDecrypt(str(in, "password"), BackendServer.LOGIN_AES)), "密码错误");
			return pick(a, "type name account").fluentPutAll(o("userId", a.get("id"), "agencyType", I(a, "agencyType"),
					"generateAccountType", a.containsKey("generateAccountType") ? a.get("generateAccountType") : 1));
		});
		// The same password change serves staff accounts and broadband clients, differing only in
		// table and field.
		on("partner/modifyPassword", in -> changePassword(need("accounts", L(in, "userId"), "账号不存在"), "password", in));
		on("user/modifyBroadbandPwd", in -> changePassword(need("clients", L(in, "userId"), "宽带用户不存在"), "broadbandPwd", in));
		// Direct subordinates of the caller, each with counts over its whole subtree: communities
		// it manages, clients it owns and orders it took; the id is sent as a string.
		on("partner/getPartnerAccount", in -> {
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject a : where("accounts", a -> L(a, "leaderId") == L(in, "userId"))) {
				Set<Long> s = scope(L(a, "id"));
				r.add(pick(a, "name contact type").fluentPutAll(o("id", a.getString("id"), "community", where("communities", c -> s.contains(L(c, "managerId"))).size(),
						"broadband", where("clients", c -> s.contains(L(c, "ownerId"))).size(),
						"order", where("orders", o -> s.contains(L(o, "partnerAccountId"))).size())));
			}
			return r;
		});
		// Limits come from the nearest account up the chain holding an openLimit; without one
		// every figure reads 0.
		on("appointment/openLimit", in -> {
			JSONObject a = need("accounts", L(in, "userId"), "账号不存在"), owner = limitOwner(L(a, "id"));
			JSONObject l = owner == null ? new JSONObject() : owner.getJSONObject("openLimit");
			return o("agencyType", I(a, "agencyType"), "total", I(l, "total"), "available", I(l, "available"),
					"amount", D(l, "amount"), "outstanding", D(l, "outstanding"));
		});
		on("getVerification", in -> {
			// The mobile must be 11 digits starting with 1. The code is the last six digits of the
			// current time in milliseconds, zero padded; this handler only stores it with the
			// number and time.
			check(str(in, "mobile").matches("1\\d{10}"), "请输入正确的手机号码");
			add("verifications", o("mobile", str(in, "mobile"), "code", String.format("%06d", now() % 1000000), "time", now()));
			return OK;
		});
		on("push/bind", in -> {
			JSONObject a = acct(L(in, "userId"));
			// operateType 0 binds the given channel and any other value clears it; unknown users
			// are ignored.
			if (a != null) a.put("channelId", I(in, "operateType") == 0 ? in.getString("channelId") : null);
			return OK;
		});
		on("push/salesmanMsgTypeList", in -> {
			// Messages are visited newest first, so each businessType group is created by its
			// newest message, which sets lastTime, and groups come out in order of their latest
			// message; noReadCount then counts the group's unread ones.
			Map<String, JSONObject> m = new LinkedHashMap<>();
			for (JSONObject x : newest(where("messages", x -> L(x, "userId") == L(in, "userId")), "time")) {
				JSONObject g = m.computeIfAbsent(x.getString("businessType"), k -> o("businessType", k, "lastTime", x.get("time"), "noReadCount", 0));
				if (!x.getBooleanValue("read")) g.put("noReadCount", I(g, "noReadCount") + 1);
			}
			return m.values();
		});
		on("push/hasNoReadMsg", in -> {
			int n = where("messages", x -> L(x, "userId") == L(in, "userId") && !x.getBooleanValue("read")).size();
			return o("count", n, "hasNoReadMsg", n > 0);
		});
		on("push/updateMsgRead", in -> {
			// With msgIds, a JSON array given as text, exactly those messages are marked read
			// whoever owns them; without it, all of the user's messages are, limited to one
			// businessType when that is given.
			JSONArray ids = in.containsKey("msgIds") ? JSON.parseArray(in.getString("msgIds")) : null;
			for (JSONObject x : all("messages"))
				if (ids != null ? in(ids, L(x, "id")) : L(x, "userId") == L(in, "userId")
						&& (!in.containsKey("businessType") || str(in, "businessType").equals(x.getString("businessType")))) x.put("read", true);
			return OK;
		});
	}

	Object changePassword(JSONObject who, String field, JSONObject in) {
		// All three passwords arrive encrypted with PWD_AES. The old one must equal the stored
		// field, the new one must equal its repeat, and its length must be 6 to 16 characters;
		// only then is the decrypted value stored in field.
		String old = BackendServer.aesDecrypt(str(in, "password"), BackendServer.PWD_AES), nw = BackendServer.aesDecrypt(str(in, "newPassword"), BackendServer.PWD_AES);
		check(old != null && old.equals(who.getString(field)), "原密码错误");
		check(nw != null && nw.equals(BackendServer.aesDecrypt(str(in, "reNewPassword"), BackendServer.PWD_AES)), "两次输入的新密码不一致");
		check(nw.length() >= 6 && nw.length() <= 16, "密码长度应为6-16位");
		who.put(field, nw);
		return OK;
	}

	private void appointment() {
		// Lists the scope's assigned appointments with the requested status (0 when none is
		// given), newest first and paged; the three counts cover all of them regardless of the
		// status filter and page.
		on("appointment/operator/getAppointmentList", in -> {
			Set<Long> s = scope(L(in, "userId"));
			List<JSONObject> mine = where("appointments", a -> s.contains(L(a, "assignUserId")));
			int st = I(in, "status");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : page(newest(where("appointments", a -> mine.contains(a) && I(a, "status") == st), "createTime"), in)) l.add(apptOut(a));
			return o("appointmentList", l, "appointmentCount", mine.stream().filter(a -> I(a, "status") == 0).count(),
					"confirmCount", mine.stream().filter(a -> I(a, "status") == 1).count(), "cancelCount", mine.stream().filter(a -> I(a, "status") == -1).count());
		});
		on("appointment/operator/appointmentStatus", in -> {
			// Only open appointments change. -1 needs a reason and also cancels a linked unpaid
			// order, 1 needs a visit time, and 2 completes; a pending appointment may go straight
			// to 2.
			JSONObject a = need("appointments", L(in, "appointmentId"), "预约单不存在");
			check(live(a), "该预约单已结束，无法修改");
			int st = I(in, "status");
			if (st == -1) {
				check(!str(in, "cancelReason").isEmpty(), "请选择取消原因");
				a.putAll(o("status", -1, "cancelReason", str(in, "cancelReason")));
				JSONObject order = get("orders", L(a, "orderId"));
				if (order != null && I(order, "status") == 0) order.put("status", -1);
			} else if (st == 1) {
				check(L(in, "confirmTime") > 0, "请选择上门时间");
				a.putAll(o("status", 1, "confirmTime", L(in, "confirmTime")));
			} else if (st == 2) {
				a.putAll(o("status", 2, "completeTime", now()));
			} else throw new Fail("预约状态不正确");
			return OK;
		});
		// Returns the stored table itself.
		on("appointment/getCancelReason", in -> t("cancelReasons"));
		// Team members with how many open appointments each holds directly.
		on("appointment/getAssignedSalesPeopleList", in -> {
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject a : team(L(in, "userId")))
				r.add(o("id", a.get("id"), "assignUserName", a.get("name"), "unfinishCount", unfinished(L(a, "id"))));
			return r;
		});
		on("appointment/assignAppoint", in -> {
			// The appointment must still be open and the assignee must be in the requesting user's
			// scope. The message type follows appointmentType: 2 trouble, 1 renewal, anything else
			// a new installation; a linked trouble report gets the same repair person and time.
			JSONObject a = need("appointments", L(in, "appointId"), "预约单不存在"), u = acct(L(in, "assignUserId"));
			check(live(a), "该预约单已结束，无法分配");
			check(u != null && scope(L(in, "userId")).contains(L(u, "id")), "只能分配给本团队的业务员");
			long n = now();
			a.putAll(o("assignUserId", u.get("id"), "assignTime", n));
			message(L(u, "id"), I(a, "appointmentType") == 2 ? "troubleAppointment" : I(a, "appointmentType") == 1 ? "renewOrderAppointment" : "newAppontment",
					L(a, "id"), "您有新分配的预约单：" + a.getString("name"));
			JSONObject r = get("troubleReports", L(a, "troubleReportId"));
			if (r != null) r.putAll(o("repairManId", u.get("id"), "assignTime", n));
			return o("assignTime", n, "assignUserId", u.get("id"), "assignUserName", u.get("name"), "mobile", u.get("contact"), "userName", a.get("name"));
		});
		on("appointment/operator/assignedSearchConditions", in -> {
			JSONArray people = new JSONArray();
			for (JSONObject a : team(L(in, "userId"))) people.add(o("name", a.get("name"), "id", a.get("id")));
			// Fixed choice lists: status -1 cancelled, 0 awaiting confirmation, 1 confirmed, 2
			// completed; type 0 new installation, 1 renewal, 2 trouble report, 3 move. The
			// salespeople come from team().
			return o("statusList", JSON.parseArray("[{\"name\":\"待确认\",\"value\":0},{\"name\":\"已确认\",\"value\":1},{\"name\":\"已完成\",\"value\":2},{\"name\":\"已取消\",\"value\":-1}]"),
					"salesPeopleList", people,
					"typeList", JSON.parseArray("[{\"name\":\"新装\",\"value\":0},{\"name\":\"续费\",\"value\":1},{\"name\":\"报障\",\"value\":2},{\"name\":\"移机\",\"value\":3}]"));
		});
		on("appointment/operator/getAssignedAppointmentList", in -> {
			Set<Long> s = scope(L(in, "userId"));
			// Each filter applies only when given, and the Long values compare by value against
			// the row's fields. The shown time is the visit time once confirmed, else the creation
			// time.
			Long st = in.getLong("status"), sp = in.getLong("salesPeopleId"), ty = in.getLong("type");
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject a : page(newest(where("appointments", a -> s.contains(L(a, "assignUserId")) && (sp == null || sp == L(a, "assignUserId"))
					&& (st == null || st == L(a, "status")) && (ty == null || ty == L(a, "appointmentType"))), "createTime"), in)) {
				JSONObject u = acct(L(a, "assignUserId")), c = get("clients", L(a, "broadbandUserId"));
				r.add(pick(a, "id appointmentType status").fluentPutAll(o("time", L(a, "confirmTime") > 0 ? a.get("confirmTime") : a.get("createTime"), "userName", a.get("name"),
						"userAddress", fullAddress(L(a, "communityId"), a.getString("detailedAddress")), "userContact", a.get("contact"),
						"userAccount", g(c, "account"), "partnerAccountName", g(u, "name"),
						"partnerAccountContact", g(u, "contact"), "troubleReportId", L(a, "troubleReportId"))));
			}
			return r;
		});
		on("appointment/getCustomerAppointmentDetail", in -> {
			// Detail for one appointment. The tariff is looked up only when both the plan and
			// planTariffId exist; hasPay is 1 when the linked order is paid or the appointment
			// itself has payMoney 1; timeLimit gets the hours suffix.
			JSONObject a = need("appointments", L(in, "appointmentId"), "预约单不存在"), u = acct(L(a, "assignUserId"));
			JSONObject c = get("clients", L(a, "broadbandUserId")), order = get("orders", L(a, "orderId")), p = get("plans", L(a, "planId"));
			JSONObject tar = p == null || !a.containsKey("planTariffId") ? null : tariff(p, L(a, "planTariffId"));
			JSONObject r = pick(a, "appointmentType status name contact idcard detailedAddress migrationCompleteAddress createTime confirmTime completeTime protocol satisfaction "
					+ "estimateContent assignTime").fluentPutAll(o("type", a.get("appointmentType"), "timeLimit", I(a, "timeLimit") + "小时",
					"isTimeOut", timedOut(a) ? 1 : 0, "planName", g(p, "name"), "price", tar == null ? null : tar.getDouble("price"),
					"payExpense", order == null ? 0 : D(order, "price"), "hasPay", order != null && I(order, "status") == 1 || I(a, "payMoney") == 1 ? 1 : 0,
					"account", g(c, "account"), "password", g(c, "broadbandPwd"), "hasEstimated", a.containsKey("estimateContent"), "assignName", g(u, "name"), "assignDetail", u == null ? "未分配" : "已分配给" + u.getString("name"),
					"partnerAccount", g(u, "account"), "partnerAccountName", g(u, "name"), "partnerAccountContact", g(u, "contact")));
			return place(r, L(a, "communityId"));
		});
		on("user/migration", in -> {
			// Only move appointments (type 3) that are confirmed go ahead: a pending one is told
			// to confirm first, and completed or cancelled ones are refused. The client's address
			// becomes the target address and the appointment completes.
			JSONObject a = need("appointments", L(in, "appointmentId"), "预约单不存在");
			check(I(a, "appointmentType") == 3, "该预约单不是移机预约");
			check(I(a, "status") == 1, I(a, "status") == 0 ? "请先确认上门时间" : "该预约单已结束");
			JSONObject c = need("clients", L(a, "broadbandUserId"), "宽带用户不存在");
			c.put("address", a.get("migrationCompleteAddress"));
			a.putAll(o("status", 2, "completeTime", now()));
			return OK;
		});
		on("appointment/appointmentAnalysis", in -> {
			// Counts each team member's directly assigned appointments by status, using status + 1
			// as the index (-1 cancelled to 0, 0 to 1, 1 to 2, 2 to 3); timed-out ones also add to
			// index 4 on top of their status count. Totals cover only finished and cancelled.
			JSONArray items = new JSONArray();
			int fin = 0, cancel = 0;
			for (JSONObject u : team(L(in, "userId"))) {
				List<JSONObject> l = where("appointments", a -> L(a, "assignUserId") == L(u, "id"));
				int[] n = new int[5];
				for (JSONObject a : l) { n[I(a, "status") + 1]++; if (timedOut(a)) n[4]++; }
				items.add(o("userId", u.get("id"), "userName", u.get("name"), "cancelNum", n[0], "waitConfirmNum", n[1], "confirmNum", n[2], "finishNum", n[3], "timeOutNum", n[4]));
				fin += n[3];
				cancel += n[0];
			}
			return o("analysisResultList", items, "totalFinishNum", fin, "totalCancel", cancel);
		});
		on("appointment/operator/openAccount", in -> {
			// Checks come first: name, mobile, identity number, community, plan and tariff, plan
			// still offered, trial support, and pictures with the user picture optional.
			check(!str(in, "name").isEmpty(), "请填写用户姓名");
			check(str(in, "contact").matches("1\\d{10}"), "请填写正确的手机号码");
			check(!str(in, "idcard").isEmpty(), "请填写证件号码");
			need("communities", L(in, "communityId"), "请选择小区");
			JSONObject plan = need("plans", L(in, "planId"), "请选择套餐"), tar = tariff(plan, L(in, "planTariffId"));
			check(I(plan, "available") == 1, "该套餐已停止办理");
			boolean trial = I(in, "whetherTrial") == 1;
			check(!trial || I(plan, "whetherTrial") == 1, "该套餐不支持试用");
			checkPics(in, true);
			// With an id, the request continues an existing appointment, which must be open and
			// have no order unless that order was cancelled.
			JSONObject a = in.getLong("id") == null ? null : need("appointments", L(in, "id"), "预约单不存在");
			if (a != null) {
				check(live(a), "该预约单已结束");
				JSONObject old = get("orders", L(a, "orderId"));
				check(old == null || I(old, "status") < 0, "该预约单已有订单，请先处理");
			}
			// The partner is the explicit partnerAccountId when positive, else the appointment's
			// assignee, else 0, which need() then rejects.
			long partner = L(in, "partnerAccountId") > 0 ? L(in, "partnerAccountId") : a == null ? 0 : L(a, "assignUserId");
			JSONObject pa = need("accounts", partner, "业务员不存在");
			String account = str(in, "account");
			// Accounts with generateAccountType 2 must supply the broadband name; others may leave
			// it blank and get one from newClient.
			check(I(pa, "generateAccountType") != 2 || !account.isEmpty(), "请填写宽带账号");
			check(account.isEmpty() || !accountTaken(account), "该宽带账号已被使用");
			JSONObject c = newClient(in, account, partner);
			c.put("protocol", in.get("protocolNumber"));
			// Without an appointment one is made already confirmed now, with a 48 hour limit and
			// assigned to the partner.
			if (a == null) a = add("appointments", o("appointmentType", 0, "status", 1, "createTime", now(), "confirmTime", now(), "timeLimit", 48, "payMoney", 0,
					"assignUserId", partner, "assignTime", now()));
			// The appointment keeps deposit and fees as money strings, while the order below
			// stores them as numbers.
			a.putAll(o("broadbandUserId", c.get("id"), "name", in.get("name"), "contact", in.get("contact"), "idcard", in.get("idcard"), "credentialType", I(in, "credentialType"),
					"communityId", L(in, "communityId"), "detailedAddress", in.get("detailedAddress"), "planId", plan.get("id"), "planTariffId", tar.get("id"),
					"buyNum", Math.max(1, I(in, "buyNum")), "whetherTrial", trial ? 1 : 0, "idcardPic1", in.get("idcardPic1"), "idcardPic2", in.get("idcardPic2"),
					"userPic", in.get("userPic"), "protocol", in.get("protocolNumber"), "equipmentDeposit", money(D(in, "deposit")),
					"installationFees", money(D(in, "installationFees"))));
			JSONObject order = newOrder(c, plan, tar, Math.max(1, I(in, "buyNum")), 0, partner, a.getLong("id"), D(in, "deposit"), D(in, "installationFees"), trial);
			a.put("orderId", order.get("id"));
			JSONObject inv = in.getJSONObject("attachInvoiceInfo");
			// The invoice starts at status -1 because the order is unpaid; trial orders are then
			// paid at once with method 0, which opens the account and activates that invoice.
			if (I(in, "needInvoice") == 1 && inv != null) order.put("invoiceId", addInvoice(inv, order).get("id"));
			if (trial) pay(order, 0);
			return o("orderId", order.get("id"), "appointmentId", a.get("id"), "agencyType", I(pa, "agencyType"));
		});
		on("appointment/operator/installOpenAccount", in -> {
			// For appointments already paid for (payMoney 1) and without a live order: refreshes
			// the customer's documents, reuses the linked client or builds one from the
			// appointment's fields, then creates the order and pays it at once with method 0.
			JSONObject a = need("appointments", L(in, "appointmentId"), "预约单不存在");
			check(I(a, "payMoney") == 1, "该预约单未预付费用");
			check(live(a), "该预约单已结束");
			JSONObject old = get("orders", L(a, "orderId"));
			check(old == null || I(old, "status") < 0, "该预约单已开户");
			check(str(in, "contact").matches("1\\d{10}"), "请填写正确的手机号码");
			check(!str(in, "idcard").isEmpty(), "请填写证件号码");
			checkPics(in, true);
			a.putAll(o("contact", in.get("contact"), "idcard", in.get("idcard"), "credentialType", I(in, "credentialType"), "idcardPic1", in.get("idcardPic1"),
					"idcardPic2", in.get("idcardPic2"), "userPic", in.get("userPic")));
			JSONObject c = get("clients", L(a, "broadbandUserId"));
			if (c == null) c = newClient(a, null, L(a, "assignUserId"));
			JSONObject plan = need("plans", L(a, "planId"), "套餐不存在");
			JSONObject order = newOrder(c, plan, tariff(plan, L(a, "planTariffId")), Math.max(1, I(a, "buyNum")), 0, L(a, "assignUserId"), a.getLong("id"),
					D(a, "equipmentDeposit"), D(a, "installationFees"), I(a, "whetherTrial") == 1);
			a.put("orderId", order.get("id"));
			pay(order, 0);
			return o("orderId", order.get("id"));
		});
		on("user/validateUserAccountUnique", in -> {
			// The same case-insensitive check across clients and staff accounts that openAccount
			// applies.
			check(!str(in, "account").isEmpty(), "请填写宽带账号");
			check(!accountTaken(str(in, "account")), "该宽带账号已被使用");
			return OK;
		});
	}

	private void area() {
		on("area/getCommunityPlanList", in -> {
			// With a userId only communities managed within the whole tree of the user's top
			// account count; without one, every community does.
			Set<Long> s = in.containsKey("userId") ? scope(root(L(in, "userId"))) : null;
			List<JSONObject> comms = where("communities", c -> s == null || s.contains(L(c, "managerId")));
			JSONArray provinces = new JSONArray();
			for (JSONObject p : all("provinces")) {
				JSONArray cities = new JSONArray();
				for (JSONObject ci : where("cities", x -> L(x, "provinceId") == L(p, "id"))) {
					JSONArray ds = new JSONArray();
					for (JSONObject d : where("districts", x -> L(x, "cityId") == L(ci, "id"))) {
						JSONArray cs = new JSONArray();
						// Nested province, city, district and community tree; branches with no
						// matching community are left out, e.g. a city whose districts hold none
						// is omitted.
						for (JSONObject c : comms) if (L(c, "districtId") == L(d, "id"))
							cs.add(pick(c, "id name communityAddress"));
						if (!cs.isEmpty()) ds.add(o("areaId", d.get("id"), "name", d.get("name"), "community", cs));
					}
					if (!ds.isEmpty()) cities.add(o("areaId", ci.get("id"), "name", ci.get("name"), "district", ds));
				}
				if (!cities.isEmpty()) provinces.add(o("areaId", p.get("id"), "name", p.get("name"), "city", cities));
			}
			return provinces;
		});
		on("area/getSalesDistrict", in -> {
			// Groups the scope's communities by district in order of first appearance, each with
			// its client count as a string.
			Set<Long> s = scope(L(in, "userId"));
			Map<Long, JSONObject> m = new LinkedHashMap<>();
			for (JSONObject c : where("communities", c -> s.contains(L(c, "managerId")))) {
				JSONObject p = place(new JSONObject(), L(c, "id"));
				JSONObject g = m.computeIfAbsent(L(c, "districtId"), k -> o("province", p.get("province"), "city", p.get("city"), "district", p.get("district"), "communities", new JSONArray()));
				g.getJSONArray("communities").add(o("name", c.get("name"), "communityAddress", c.get("communityAddress"),
						"count", String.valueOf(where("clients", x -> L(x, "communityId") == L(c, "id")).size())));
			}
			return m.values();
		});
		on("area/getPlanList", in -> {
			// The community must exist; plans must be offered and fit it and, if given, the
			// sceneType.
			need("communities", L(in, "communityId"), "小区不存在");
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject p : where("plans", p -> I(p, "available") == 1 && planFits(p, in.getLong("communityId"), in.getInteger("sceneType")))) r.add(planOut(p));
			return r;
		});
		on("partner/getMyPlanList", in -> {
			// Plans of any availability that fit the sceneType and admit at least one community
			// managed in the top account's tree; a plan with no communityIds passes whenever the
			// tree manages any community.
			Set<Long> s = scope(root(L(in, "userId")));
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject p : page(where("plans", p -> planFits(p, null, in.getInteger("sceneType")) && where("communities", c -> s.contains(L(c, "managerId"))
					&& planFits(p, c.getLong("id"), null)).size() > 0), in)) r.add(planOut(p));
			return r;
		});
		// Both paths return the same plan view.
		H detail = in -> planOut(need("plans", L(in, "planId"), "套餐不存在"));
		on("user/getPlanDetail", detail);
		on("appointment/operator/getPlanPrice", detail);
		on("partner/troubleRepairManList", in -> {
			List<JSONObject> r = new ArrayList<>();
			// Repair workers whose communityIds list includes the community.
			for (JSONObject w : where("repairWorkers", w -> in(w.getJSONArray("communityIds"), L(in, "communityId")))) r.add(o("id", w.get("id"), "name", w.get("name")));
			return r;
		});
	}

	/**
	 * A head and full mailing details are required. The invoice starts at 0 if the order is paid
	 * and -1 otherwise; pay() later moves -1 to 0.
	 */
	JSONObject addInvoice(JSONObject in, JSONObject order) {
		check(!str(in, "head").isEmpty(), "请填写发票抬头");
		check(!str(in, "addressee").isEmpty() && !str(in, "contact").isEmpty() && !str(in, "address").isEmpty(), "请填写完整的收件信息");
		return add("invoices", o("orderId", order.get("id"), "head", str(in, "head"), "headType", I(in, "headType"), "type", I(in, "type"),
				"address", str(in, "address"), "addressee", str(in, "addressee"), "contact", str(in, "contact"), "status", I(order, "status") == 1 ? 0 : -1));
	}

	private void order() {
		on("order/createOrder", in -> {
			// A client may have only one unpaid order at a time; the plan must still be offered
			// and the partner must exist.
			JSONObject c = need("clients", L(in, "broadbandUserId"), "宽带用户不存在");
			check(where("orders", o -> L(o, "clientId") == L(c, "id") && I(o, "status") == 0).isEmpty(), "该用户存在未支付订单");
			JSONObject plan = need("plans", L(in, "planId"), "请选择套餐"), tar = tariff(plan, L(in, "planTariffId"));
			check(I(plan, "available") == 1, "该套餐已停止办理");
			long partner = L(in, "partnerAccountId");
			JSONObject pa = need("accounts", partner, "业务员不存在"), a = in.getLong("appointmentId") == null ? null : need("appointments", L(in, "appointmentId"), "预约单不存在");
			// Deposit and fees are 0 here; createType 1 prices the order with renewPrice.
			JSONObject order = newOrder(c, plan, tar, Math.max(1, I(in, "buyNum")), I(in, "createType"), partner, in.getLong("appointmentId"), 0, 0, false);
			// Read by pay(): effectType 1 starts a renewal now instead of at the current expiry.
			order.put("effectType", I(in, "effectType"));
			if (a != null) a.put("orderId", order.get("id"));
			return o("orderId", order.get("id"), "agencyType", I(pa, "agencyType"));
		});
		on("order/pmcOrder", in -> {
			// Records the payment channel and a payment number made of PAY, the order number and
			// the current milliseconds mod 100000; a blank channel is dropped by o(), keeping any
			// earlier one.
			JSONObject order = need("orders", L(in, "orderId"), "订单不存在");
			check(I(order, "status") == 0, "订单已支付或已取消");
			String ch = str(in, "channelType");
			order.putAll(o("channelType", ch.isEmpty() ? null : ch, "payNo", "PAY" + order.getString("orderNo") + (now() % 100000)));
			// The AGENCY_CASH channel (any case) needs an openLimit on the chain and an agencyType
			// 1 partner. Openings use up one available slot, and the full amount is added to
			// outstanding, e.g. price 100, deposit 50 and fees 20 add 170; the order is then paid
			// with method 2. Other channels leave it unpaid.
			if (ch.equalsIgnoreCase("AGENCY_CASH")) {
				JSONObject owner = limitOwner(L(order, "partnerAccountId")), lim = owner == null ? null : owner.getJSONObject("openLimit");
				JSONObject pa = acct(L(order, "partnerAccountId"));
				check(lim != null && pa != null && I(pa, "agencyType") == 1, "该账号不支持现金代收");
				boolean open = I(order, "createType") == 0;
				check(!open || I(lim, "available") > 0, "开户额度已用完");
				if (open) lim.put("available", I(lim, "available") - 1);
				lim.put("outstanding", D(lim, "outstanding") + D(order, "price") + D(order, "deposit") + D(order, "installationFees"));
				pay(order, 2);
			}
			// The QR link points at the server's own payment page for this payNo.
			return o("payNo", order.get("payNo"), "qrUrl", srv.host() + "/pay/qr?payNo=" + order.getString("payNo"));
		});
		on("order/getOrderStatus", in -> {
			JSONObject order = need("orders", L(in, "orderId"), "订单不存在"), c = get("clients", L(order, "clientId")), p = get("plans", L(order, "planId"));
			// effectivePeriod is given only for paid orders, as two yyyy-MM-dd dates.
			return o("id", order.get("id"), "orderStatus", order.get("status"), "account", c.get("account"), "broadbandPwd", c.get("broadbandPwd"), "planName", p.get("name"),
					"effectivePeriod", I(order, "status") == 1 ? fmt(L(order, "effectiveTime"), "yyyy-MM-dd") + " 至 " + fmt(L(order, "expireTime"), "yyyy-MM-dd") : null);
		});
		on("order/getOrderDetail", in -> orderDetail(need("orders", L(in, "orderId"), "订单不存在")));
		on("order/cancel", in -> {
			// Only unpaid orders are cancelled, and appointments pointing at them get orderId -1,
			// so openAccount no longer finds an order on them.
			JSONObject order = need("orders", L(in, "orderId"), "订单不存在");
			check(I(order, "status") == 0, "只能取消待支付的订单");
			order.put("status", -1);
			for (JSONObject a : where("appointments", a -> L(a, "orderId") == L(order, "id"))) a.put("orderId", -1L);
			return OK;
		});
		// Partner view over the scope; the next path lists a client's own orders instead.
		on("order/getPartnerOrderList", in -> orders(in, false));
		on("order/partnerGetOrderList", in -> orders(in, true));
		on("order/getFinishOrder", in -> {
			// Paid orders in the scope with no default start, so all time unless a range is given.
			// The page is cut in table order and only its entries are then sorted by pay time;
			// newCount and renewCount ignore the type filter and paging.
			List<JSONObject> paid = paidOrders(L(in, "userId"), in, false), l = new ArrayList<>();
			Integer type = in.getInteger("type");
			for (JSONObject o : page(where("orders", o -> paid.contains(o) && (type == null || type == I(o, "createType"))), in)) l.add(orderInfo(o));
			return o("orderList", newest(l, "payTime"), "newCount", paid.stream().filter(o -> I(o, "createType") == 0).count(),
					"renewCount", paid.stream().filter(o -> I(o, "createType") == 1).count());
		});
		on("order/helpPayUnPaidOrder", in -> {
			// Unpaid orders taken by the scope, newest first, each in full detail.
			Set<Long> s = scope(L(in, "userId"));
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject o : page(newest(where("orders", o -> s.contains(L(o, "partnerAccountId")) && I(o, "status") == 0), "createTime"), in)) r.add(orderDetail(o));
			return r;
		});
		on("invoice/addInvoice", in -> {
			// Only paid orders can be invoiced, and at most once each.
			JSONObject order = need("orders", L(in, "orderId"), "订单不存在");
			check(I(order, "status") == 1, "订单未支付，暂不能开票");
			check(order.get("invoiceId") == null, "该订单已申请过发票");
			JSONObject inv = addInvoice(in, order);
			order.put("invoiceId", inv.get("id"));
			return o("id", inv.get("id"));
		});
		on("invoice/getInvoice", in -> {
			// Invoice fields plus the plan name and price of its order.
			JSONObject inv = need("invoices", L(in, "id"), "发票不存在"), order = get("orders", L(inv, "orderId"));
			JSONObject r = new JSONObject(true);
			r.putAll(inv);
			r.putAll(o("planName", get("plans", L(order, "planId")).get("name"), "price", order.get("price")));
			return r;
		});
		on("user/validateRenewEnable", in -> {
			// With checkUnfinishedApt set, an open renewal appointment blocks renewal. unpaidOrder
			// is the first unpaid order's id and is left out when there is none; planEnableStatus
			// needs the plan offered and listing sceneType 2.
			JSONObject c = need("clients", L(in, "userId"), "宽带用户不存在"), p = get("plans", L(in, "planId"));
			check(I(in, "checkUnfinishedApt") == 0 || where("appointments", a -> L(a, "broadbandUserId") == L(c, "id")
					&& I(a, "appointmentType") == 1 && live(a)).isEmpty(), "该用户有未完成的续费预约，请在预约管理中处理");
			List<JSONObject> unpaid = where("orders", o -> L(o, "clientId") == L(c, "id") && I(o, "status") == 0);
			return o("unpaidOrder", unpaid.isEmpty() ? null : unpaid.get(0).get("id"), "planEnableStatus", p != null && I(p, "available") == 1 && planFits(p, null, 2));
		});
	}

	/**
	 * byClient lists orders whose clientId is userId; otherwise orders taken by the scope. type
	 * null or 255 shows every status, any other value only that status. Counts index by status +
	 * 2: -2 fail, -1 cancel, 0 awaiting payment, 1 success.
	 */
	JSONObject orders(JSONObject in, boolean byClient) {
		Set<Long> s = scope(L(in, "userId"));
		List<JSONObject> mine = where("orders", o -> byClient ? L(o, "clientId") == L(in, "userId") : s.contains(L(o, "partnerAccountId")));
		Integer type = in.getInteger("type");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : page(newest(where("orders", o -> mine.contains(o) && (type == null || type == 255 || type == I(o, "status"))), "createTime"), in)) l.add(orderInfo(o));
		int[] n = new int[5];
		for (JSONObject o : mine) n[I(o, "status") + 2]++;
		return o("orderList", l, "waitPayCount", n[2], "successCount", n[3], "failCount", n[0], "cancelCount", n[1]);
	}

	private void misc() {
		// Current server time in milliseconds.
		on("server/getTime", in -> now());
		on("partner/getBroadbandUserList2", in -> {
			// Clients owned by the scope. type 1 keeps those created this month, 2 those expiring
			// within 30 days, 3 expired ones, no type all of them, and any other type none. The
			// page follows table order, and the counts cover all owned clients.
			Set<Long> s = scope(L(in, "userId"));
			Calendar m = Calendar.getInstance();
			m.setTimeInMillis(range(new JSONObject(), true)[0]);
			List<JSONObject> mine = newest(where("clients", c -> s.contains(L(c, "ownerId"))), "createTime");
			Predicate<JSONObject> month = c -> L(c, "createTime") >= m.getTimeInMillis();
			Integer type = in.getInteger("type");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : page(where("clients", c -> mine.contains(c) && (type == null || type == 1 && month.test(c) || type == 2 && expireType(c) == 0
					|| type == 3 && expireType(c) == -1)), in)) l.add(clientOut(c));
			return o("infos", l, "all", mine.size(), "increase", mine.stream().filter(month).count(), "almost", mine.stream().filter(c -> expireType(c) == 0).count(),
					"expire", mine.stream().filter(c -> expireType(c) == -1).count());
		});
		on("user/queryUser", in -> {
			Set<Long> s = scope(L(in, "userId"));
			List<JSONObject> r = new ArrayList<>();
			// Substring matches on contact, name and account; blank criteria match everything.
			for (JSONObject c : where("clients", c -> s.contains(L(c, "ownerId")) && c.getString("contact").contains(str(in, "contact"))
					&& c.getString("name").contains(str(in, "userName")) && c.getString("account").contains(str(in, "account")))) r.add(clientOut(c));
			return r;
		});
		on("user/userDetails", in -> {
			// A client without a plan reads its tariff values as 0. orderLimit is openTime times
			// buyNum, with buyNum at least 1.
			JSONObject c = need("clients", L(in, "broadbandUserId"), "宽带用户不存在"), p = get("plans", L(c, "planId"));
			JSONObject tar = p == null ? new JSONObject() : tariff(p, L(c, "tariffId"));
			return o("userName", c.get("name"), "account", c.get("account"), "accountStatus", c.get("accountStatus"), "broadbandPwd", c.get("broadbandPwd"), "contact", c.get("contact"),
					"userAddress", fullAddress(L(c, "communityId"), c.getString("address")), "effectiveTime", c.get("effectiveTime"), "expireTime", c.get("expireTime"),
					"expireType", expireType(c), "planName", g(p, "name"), "downBandWidth", p == null ? 0 : I(p, "bandWidth"),
					"upBandWidth", p == null ? 0 : I(p, "upBandWidth"), "tariffType", I(tar, "tariffType"), "giveTime", I(tar, "giveTime"),
					"giveTimeUnit", I(tar, "giveTimeUnit"), "orderLimit", I(tar, "openTime") * Math.max(1, I(c, "buyNum")), "type", I(tar, "tariffType") == 1 ? 1 : 0);
		});
		on("user/onlineLog", in -> {
			// Returns the stored log, or a default whose authResult is 1 for active accounts.
			JSONObject c = need("clients", L(in, "userId"), "宽带用户不存在"), l = c.getJSONObject("onlineLog");
			return l != null ? l : o("authResult", I(c, "accountStatus") == 1 ? 1 : 0, "lanIP", "", "lastAuthTime", 0, "onlineTime", 0, "offlineTime", 0);
		});
		on("hall/picCollectList", in -> {
			// Pending picture tasks of the scope's users, newest first.
			Set<Long> s = scope(L(in, "userId"));
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject p : newest(where("picCollects", p -> s.contains(L(p, "userId")) && I(p, "status") == 0), "createTime"))
				r.add(pick(p, "collectId businessId credentialNum purposeType userName"));
			return r;
		});
		on("hall/picCollect", in -> {
			// Tasks are found by collectId text and the first match must still be pending.
			// Pictures come semicolon-separated with blanks dropped, e.g. "a.jpg; ;b.jpg" is
			// stored as "a.jpg;b.jpg", and each must be an upload.
			List<JSONObject> l = where("picCollects", p -> str(in, "collectId").equals(p.getString("collectId")));
			check(!l.isEmpty(), "采集任务不存在");
			check(l.get(0).getIntValue("status") == 0, "该采集任务已完成");
			List<String> pics = new ArrayList<>();
			for (String s : str(in, "collectPic").split(";")) if (!s.trim().isEmpty()) pics.add(s.trim());
			check(!pics.isEmpty(), "请先拍摄证件照片");
			for (String s : pics) check(srv.uploaded(s), "照片未上传成功，请重试");
			l.get(0).putAll(o("status", 1, "collectPic", String.join(";", pics), "collectTime", now()));
			return OK;
		});
		on("trouble/typeList", in -> t("troubleCategories"));
		on("trouble/report", in -> trouble(need("troubleReports", L(in, "id"), "故障单不存在")));
		on("trouble/upload", in -> {
			// Needs the client, a category, at least one symptom and uploaded pictures if any are
			// given; repairManId 0 assigns the client's owner, otherwise it must be a repair
			// worker.
			JSONObject c = need("clients", L(in, "broadbandUserId"), "宽带用户不存在");
			need("troubleCategories", L(in, "troubleTypeId"), "请选择故障类型");
			JSONArray items = in.getJSONArray("troubleList"), pics = in.getJSONArray("pictures") == null ? new JSONArray() : in.getJSONArray("pictures");
			check(items != null && !items.isEmpty(), "请选择故障现象");
			for (Object p : pics) check(srv.uploaded(String.valueOf(p)), "故障照片未上传成功");
			long man = L(in, "repairManId");
			check(man == 0 || get("repairWorkers", man) != null, "维修人员不存在");
			long assignee = man > 0 ? man : L(c, "ownerId"), n = now();
			// The report and a pending trouble appointment (type 2, 24 hour limit, no order) are
			// created together and point at each other; the assignee gets a message and the report
			// id is returned.
			JSONObject r = add("troubleReports", o("broadbandUserId", c.get("id"), "troubleTypeId", L(in, "troubleTypeId"), "troubleList", items, "supplement", str(in, "supplement"),
					"pictures", pics, "time", L(in, "time") > 0 ? L(in, "time") : n, "repairManId", assignee, "assignTime", n, "log", in.get("log"), "handleFeedback", new JSONArray()));
			JSONObject a = add("appointments", o("appointmentType", 2, "status", 0, "broadbandUserId", c.get("id"), "name", c.get("name"), "contact", c.get("contact"),
					"communityId", c.get("communityId"), "detailedAddress", c.get("address"), "planId", c.get("planId"), "createTime", n, "timeLimit", 24,
					"assignUserId", assignee, "assignTime", n, "orderId", -1L, "troubleReportId", r.get("id")));
			r.put("appointmentId", a.get("id"));
			message(assignee, "troubleAppointment", L(a, "id"), c.getString("name") + "报修故障");
			return r.get("id");
		});
		on("trouble/setHandleStatus", in -> {
			// Works on the appointment behind the report, which must be open. Resolution 0 books a
			// visit at confirmTime, 1 confirms remote handling now, 2 completes; each step appends
			// a feedback entry with the operator's name.
			JSONObject r = need("troubleReports", L(in, "id"), "故障单不存在"), a = need("appointments", L(r, "appointmentId"), "故障预约单不存在");
			check(live(a), "该故障已处理完成");
			int res = I(in, "troubleResolution");
			long n = now();
			JSONObject who = acct(L(in, "partnerAccountId"));
			String text;
			if (res == 0) {
				check(L(in, "confirmTime") > 0, "请选择上门时间");
				a.putAll(o("status", 1, "troubleResolveMethod", 0, "confirmTime", L(in, "confirmTime")));
				text = "已预约上门：" + fmt(L(in, "confirmTime"), "yyyy-MM-dd HH:mm");
			} else if (res == 1) {
				a.putAll(o("status", 1, "troubleResolveMethod", 1, "confirmTime", n));
				text = "非上门处理中";
			} else if (res == 2) {
				a.putAll(o("status", 2, "troubleResolveMethod", 2, "completeTime", n));
				text = "处理完成";
			} else throw new Fail("处理状态不正确");
			r.getJSONArray("handleFeedback").add(o("time", n, "status", res, "content", text, "operatorName", g(who, "name")));
			return OK;
		});
		on("partner/operator/newIndexInfo", in -> {
			long uid = L(in, "userId");
			// The same figures for the caller alone and for the whole scope.
			return o("personData", indexData(new LinkedHashSet<>(Collections.singleton(uid))), "teamData", indexData(scope(uid)));
		});
		on("partner/operator/indexInfo", in -> {
			Set<Long> s = scope(L(in, "userId"));
			JSONArray months = new JSONArray(), counts = new JSONArray();
			Calendar c = Calendar.getInstance();
			// Six monthly windows ending with the current month: start five months before this
			// month's first day, and each window runs from one month start up to, not including,
			// the next; with current month M the labels run from M-5 to M. dataList is sent as a
			// JSON string.
			c.setTimeInMillis(range(new JSONObject(), true)[0]);
			c.add(Calendar.MONTH, -5);
			for (int i = 0; i < 6; i++) {
				long a = c.getTimeInMillis();
				months.add(fmt(a, "yyyy-MM"));
				c.add(Calendar.MONTH, 1);
				long b = c.getTimeInMillis();
				counts.add(where("orders", o -> s.contains(L(o, "partnerAccountId")) && I(o, "status") == 1 && L(o, "payTime") >= a && L(o, "payTime") < b).size());
			}
			return o("appointmentWCCount", where("appointments", a -> s.contains(L(a, "assignUserId")) && I(a, "status") == 0).size(),
					"appointmentWHCount", where("appointments", a -> s.contains(L(a, "assignUserId")) && I(a, "status") == 1).size(),
					"month", months, "dataList", counts.toJSONString());
		});
		on("partner/getChiefProfit2", in -> {
			// Sales and profit for this month by default; percentage is the rate times 100
			// rounded, e.g. 0.08 gives 8.
			List<JSONObject> l = paidOrders(L(in, "userId"), in, true);
			double sales = 0, rate = rate(L(in, "userId"));
			for (JSONObject o : l) sales += D(o, "price");
			return o("monthSales", money(sales), "monthProfit", money(sales * rate), "percentage", (int) Math.round(rate * 100), "settlementNum", l.size());
		});
		on("partner/getChiefProfitDetailsList", in -> {
			// For each paid order in range: the client account, plan, purchased period and profit
			// at the top account's rate.
			double rate = rate(L(in, "userId"));
			JSONArray r = new JSONArray();
			for (JSONObject o : page(paidOrders(L(in, "userId"), in, true), in)) {
				JSONObject c = get("clients", L(o, "clientId")), p = get("plans", L(o, "planId"));
				r.add(o("account", c.get("account"), "planName", p.get("name"), "openTime", tariff(p, L(o, "tariffId")).getIntValue("openTime") * I(o, "buyNum"),
						"orderMoney", D(o, "price"), "profit", money(D(o, "price") * rate)));
			}
			return o("detailsList", r);
		});
		on("partner/getSalesmanProfit", in -> {
			long uid = L(in, "userId");
			// newSales sums openings (createType 0) and renewSales the rest; each direct
			// subordinate gets its subtree's sales in the same range.
			double rate = rate(uid), sales = 0, fresh = 0;
			for (JSONObject o : paidOrders(uid, in, true)) { sales += D(o, "price"); if (I(o, "createType") == 0) fresh += D(o, "price"); }
			JSONArray per = new JSONArray();
			for (JSONObject a : where("accounts", a -> L(a, "leaderId") == uid)) {
				double v = 0;
				for (JSONObject o : paidOrders(L(a, "id"), in, true)) v += D(o, "price");
				per.add(o("userId", a.get("id"), "name", a.get("name"), "sales", money(v)));
			}
			return o("monthSales", money(sales), "monthProfit", money(sales * rate), "newSales", money(fresh), "renewSales", money(sales - fresh), "partnerAccountSales", per);
		});
		// Returns the stored configuration object as is.
		on("vms:config/getConfigList", in -> db.getJSONObject("vmsConfig"));
		on("vms:version/checkVersion", in -> {
			JSONObject v = db.getJSONObject("version");
			// result is 1 when the caller's versionCode is lower; packageSize is the UTF-8 length
			// of fileText in KB rounded up, e.g. 1025 bytes gives 2.
			boolean newer = I(in, "versionCode") < I(v, "versionCode");
			return pick(v, "updateType versionName versionCode versionDesc updateUrl").fluentPutAll(o("result", newer ? 1 : 0, "packageSize", (v.getString("fileText").getBytes(BackendServer.UTF8).length + 1023) / 1024));
		});
	}
}
