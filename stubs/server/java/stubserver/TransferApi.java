package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): airport transfers (the transfer providers; the GetE booking:
 * route check, cars priced by distance, passengers, review, order; the older chauffeur booking by
 * city area), meet & greet (service types, services, price per party, booking), and the flights
 * of the seed's daily timetable that both search. A booking in progress is a draft under its
 * uuid; confirming it makes an unpaid order.
 */
final class TransferApi {

    static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Price of a transfer: the car's base price plus this much per km. */
    private static final double PER_KM = 1.5;

    private TransferApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("order/limoDetail", r -> {
            JSONObject order = OrderApi.own(r);
            return OrderApi.detail(r, order).fluentPut("driver", driver(r, order));
        });
        routes.put("new-limo/order/detail", r -> geteDetail(r, OrderApi.own(r)));
        routes.put("limo/getLimoEntranceList", r -> new JSONObject().fluentPut("list", r.store.list("transferProviders")));
        routes.put("new-limo/checkDistance", TransferApi::route);
        routes.put("new-limo/getAvailableCardTypes", TransferApi::carTypes);
        routes.put("new-limo/selectCar", TransferApi::selectCar);
        routes.put("new-limo/saveUserInfo", TransferApi::passenger);
        routes.put("new-limo/order/preview", r -> new JSONObject().fluentPut("data", preview(r, booking(r))));
        routes.put("new-limo/order/confirm", TransferApi::confirm);
        routes.put("limo/getStartTime", TransferApi::startTime);
        routes.put("limo/serviceScope", r -> new JSONObject().fluentPut("noteToUser", "Choose the area of your pick-up or drop-off address.")
                .fluentPut("list", r.store.list("limoAreas", a -> a.getString("airportId").equals(r.param("sid")))));
        routes.put("limo/carTypeList", TransferApi::cars);
        routes.put("limo/saveServiceDetails", TransferApi::limoService);
        routes.put("limo/savePassengerInfo", TransferApi::limoPassenger);
        routes.put("limo/getOrderDetails", TransferApi::limoReview);
        routes.put("flight/getFlightInfo", TransferApi::flights);
        routes.put("flight/getFlightNote", TransferApi::flightNote);
        routes.put("vvip/getServiceType", TransferApi::serviceTypes);
        routes.put("vvip/getServiceList", r -> new JSONObject().fluentPut("currentTime", System.currentTimeMillis())
                .fluentPut("detail", services(r, r.param("type")).stream().map(TransferApi::service).toList()));
        routes.put("vvip/detail", TransferApi::serviceDetail);
        routes.put("vvip/getPrice", r -> {
            JSONObject p = LoungeApi.product(r, "id", "meetgreet");
            return new JSONObject().fluentPut("price", p.getString("currency") + " " + partyPrice(p, persons(r, p, "personCount")));
        });
        routes.put("vvip/save", TransferApi::meetGreet);
        routes.put("vvip/useCoupon", r -> {
            JSONObject order = OrderApi.own(r);
            VoucherApi.apply(r, order);
            return meetGreetReview(r, order);
        });
    }

    static JSONObject airport(Req r, String param) {
        JSONObject airport = r.store.find("airports", "id", r.param(param));
        if (airport == null) {
            throw new Fail("Please choose an airport.");
        }
        return airport;
    }

    static LocalDateTime localNow(JSONObject airport) {
        return LocalDateTime.now(ZoneId.of(airport.getString("timeZone"))).withNano(0);
    }

    /** The draft of a booking named by "uuid". */
    static JSONObject booking(Req r) {
        JSONObject b = r.store.drafts.get(r.param("uuid"));
        if (b == null) {
            throw new Fail("Your booking has expired. Please start again.");
        }
        return b;
    }

    /** new-limo/checkDistance: the straight-line route between airport and stop; up to 150 km is served. */
    static Object route(Req r) {
        double km;
        try {
            km = AirportApi.distance(Double.parseDouble(r.param("airportLat")), Double.parseDouble(r.param("airportLong")),
                    Double.parseDouble(r.param("stopsLat")), Double.parseDouble(r.param("stopsLong")));
        } catch (NumberFormatException e) {
            throw new Fail("Please choose an address.");
        }
        String uuid = UUID.randomUUID().toString();
        km = Math.max(1, Math.round(km * 1.3));
        r.store.drafts.put(uuid, Store.obj("km", km, "from", r.param("fromAddress"), "to", r.param("toAddress"), "tripType", r.param("type")));
        return new JSONObject().fluentPut("data", Store.obj("uuid", uuid, "withinLimit", km <= 150, "maxDistance", "150 km",
                "EstimatedRoute", (int) km + " km, about " + minutes(km) + " min",
                "withinLimitTips", km <= 150 ? "" : "Transfers are available up to 150 km from the airport."));
    }

    static long minutes(double km) {
        return Math.round(km * 1.2 + 10);
    }

    /** new-limo/getAvailableCardTypes: the airport's transfer cars priced for the route, for a time at least 2 hours ahead. */
    static Object carTypes(Req r) {
        JSONObject b = booking(r);
        JSONObject airport = airport(r, "airportId");
        LocalDateTime when;
        try {
            when = LocalDateTime.parse(r.param("serviceDate"), OrderApi.TIME);
        } catch (DateTimeParseException e) {
            throw new Fail("Please choose a date and time.").put("code", "10011");
        }
        if (when.isBefore(localNow(airport).plusHours(2))) {
            throw new Fail("Please choose a time at least 2 hours from now.").put("code", "10012");
        }
        List<JSONObject> cars = BootApi.products(r, airport.get("id"), "transfer").stream().map(p -> Store.obj("productId", p.get("id"),
                "productType", p.get("code"), "productClass", p.get("type"), "name", p.get("name"), "maxPassenger", p.get("seats"),
                "maxLuggage", p.get("luggage"), "price", fare(p, b.getDoubleValue("km")), "currency", p.get("currency"),
                "distance", (int) b.getDoubleValue("km") + " km", "transferTime", minutes(b.getDoubleValue("km")) + " min",
                "pictureUrl", "@/image/transfer/" + p.get("id") + ".png", "eligibleTips", "")).toList();
        if (cars.isEmpty()) {
            throw new Fail("There are no transfers at this airport.").put("code", "10015");
        }
        b.fluentPut("airportId", airport.get("id")).fluentPut("serviceDate", r.param("serviceDate")).fluentPut("cars", cars);
        return new JSONObject().fluentPut("data", Store.obj("uuid", r.param("uuid"), "carTypes", cars));
    }

    static String fare(JSONObject car, double km) {
        return String.format("%.2f", car.getDoubleValue("price") + PER_KM * km);
    }

    /** new-limo/selectCar (JSON): one of the offered cars, for a party and luggage that fit it. */
    static Object selectCar(Req r) {
        JSONObject b = booking(r);
        JSONObject car = b.getJSONArray("cars") == null ? null : b.getJSONArray("cars").stream().map(JSONObject.class::cast)
                .filter(c -> c.getString("productId").equals(r.param("productId"))).findFirst().orElse(null);
        if (car == null) {
            throw new Fail("Please choose a car.");
        }
        int people = r.num("adults", 0) + r.num("children", 0);
        if (r.num("adults", 0) < 1 || people > car.getIntValue("maxPassenger") || r.num("luggage", 0) > car.getIntValue("maxLuggage")) {
            throw new Fail("This car takes up to " + car.get("maxPassenger") + " passengers and " + car.get("maxLuggage") + " bags.");
        }
        b.fluentPut("car", car).fluentPut("adults", r.num("adults", 0)).fluentPut("children", r.num("children", 0)).fluentPut("luggage", r.num("luggage", 0));
        return uuid(r, b);
    }

    /** GeteUuidEntity: the uuid, with a warning when the pick-up is within 6 hours. */
    static JSONObject uuid(Req r, JSONObject b) {
        JSONObject airport = r.store.find("airports", "id", b.get("airportId"));
        boolean soon = LocalDateTime.parse(b.getString("serviceDate"), OrderApi.TIME).isBefore(localNow(airport).plusHours(6));
        return new JSONObject().fluentPut("data", Store.obj("uuid", r.param("uuid"),
                "timeWarningTips", soon ? "Your pick-up is less than 6 hours away. Please make sure you can be there on time." : ""));
    }

    /** new-limo/saveUserInfo (JSON): the passenger; a bad e-mail answers code 10034, a bad mobile number 10035. */
    static Object passenger(Req r) {
        JSONObject b = booking(r);
        if (b.get("car") == null) {
            throw new Fail("Please choose a car.");
        }
        String name = r.need("firstName", "Please enter the first name.") + " " + r.need("lastName", "Please enter the last name.");
        if (!r.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("Please enter a valid e-mail address.").put("code", "10034");
        }
        if (!r.param("phone").matches("\\d{6,15}")) {
            throw new Fail("Please enter a valid mobile number.").put("code", "10035");
        }
        b.fluentPut("passengers", Store.rows("Name", name, "E-mail", r.param("email"), "Mobile", "+" + r.param("exCode") + " " + r.param("phone"),
                "Flight", r.param("flightNo"), "Note", r.param("note")));
        return uuid(r, b);
    }

    /** The GetE review and order detail sections of a booking or order. */
    static JSONObject preview(Req r, JSONObject b) {
        JSONObject car = b == null ? null : b.getJSONObject("car");
        JSONObject airport = r.store.find("airports", "id", b.get("airportId"));
        if (car == null || b.get("passengers") == null) {
            throw new Fail("Please complete your booking first.");
        }
        return Store.obj("uuid", r.param("uuid"), "termsUrl", r.store.base + "pages/gete",
                "pubInfo", Store.obj("carName", car.get("name"), "currency", car.get("currency"), "price", b.getOrDefault("total", car.get("price")),
                        "totalLabel", "Total", "priceTips", "Includes taxes, tolls and 60 minutes of waiting time."),
                "transferDetailOne", Store.rows("From", b.get("from"), "To", b.get("to"), "Pick-up", b.get("serviceDate")),
                "transferDetailTwo", Store.rows("Airport", airport.get("name"), "Car", car.get("name"), "Passengers",
                        b.getIntValue("adults") + b.getIntValue("children"), "Luggage", b.get("luggage"), "Distance", car.get("distance")),
                "passengerDetailTitle", "Passenger", "passengerDetail", b.get("passengers"),
                "notes", "Your driver meets you at the arrivals hall with a name sign.");
    }

    /** new-limo/order/confirm (JSON uuid): the booking becomes an unpaid transfer order. */
    static Object confirm(Req r) {
        JSONObject b = booking(r);
        preview(r, b);
        JSONObject car = b.getJSONObject("car");
        JSONObject order = OrderApi.create(r, "3", r.store.product(car.getString("productId")), car.getDoubleValue("price"),
                b.getIntValue("adults") + b.getIntValue("children"), Store.rows("From", b.get("from"), "To", b.get("to"), "Pick-up", b.get("serviceDate")));
        order.fluentPut("provider", "GET_E").fluentPut("booking", b).fluentPut("passengers", b.get("passengers"));
        r.store.drafts.remove(r.param("uuid"));
        return new JSONObject().fluentPut("data", Store.obj("orderNo", order.get("orderNo")));
    }

    /** new-limo/order/detail: a GetE order with its status, driver once confirmed, and whether it can be cancelled. */
    static Object geteDetail(Req r, JSONObject order) {
        JSONObject data = preview(r, order.getJSONObject("booking"));
        data.getJSONObject("pubInfo").fluentPut("price", String.format("%.2f", order.getDoubleValue("amount"))).fluentPut("currency", order.get("currency"));
        JSONObject driver = driver(r, order);
        data.fluentPut("status", Store.obj("label", "Status", "value", OrderApi.label(order))).fluentPut("canCancel", OrderApi.cancellable(order))
                .fluentPut("payType", order.getOrDefault("paidBy", "")).fluentPut("tips", driver == null ? "Your driver's details will be shown here once the order is paid." : "")
                .fluentPut("driver", driver == null ? null : Store.obj("title", "Your driver", "list", Store.rows("Name", driver.get("driverName"),
                        "Phone", driver.get("driverPhone"), "Car", driver.get("carColor") + " " + driver.get("carBrand"), "Plate", driver.get("carPlate"))));
        return new JSONObject().fluentPut("data", data);
    }

    /** The driver of a paid transfer order, from the seed's drivers. */
    static JSONObject driver(Req r, JSONObject order) {
        if (!order.getString("status").equals("paid") && !order.getString("status").equals("used")) {
            return null;
        }
        List<JSONObject> drivers = r.store.list("drivers");
        return Store.copy(drivers.get(Math.floorMod(order.getString("orderNo").hashCode(), drivers.size())))
                .fluentPut("orderNo", order.get("orderNo")).fluentPut("isFound", true).fluentPut("avatarUrl", "@/image/driver/1.png");
    }

    /** limo/getStartTime: the airport's local time and the earliest service time, 6 hours ahead. */
    static Object startTime(Req r) {
        LocalDateTime now = localNow(airport(r, "sid"));
        return new JSONObject().fluentPut("airportCurrentTime", now.format(SECONDS)).fluentPut("validStartTime", now.plusHours(6).format(SECONDS))
                .fluentPut("noteToUser", "Please book at least 6 hours before the service.");
    }

    /** The older booking's cars for a city area: the airport's transfer cars priced for the area's distance. */
    static JSONObject area(Req r) {
        return r.store.list("limoAreas", a -> a.getString("airportId").equals(r.param("sid"))).stream()
                .flatMap(a -> a.getJSONArray("areaList").stream().map(JSONObject.class::cast))
                .filter(x -> x.getString("code").equals(r.param("areaCode"))).findFirst()
                .orElseThrow(() -> new Fail("Please choose an area."));
    }

    static Object cars(Req r) {
        JSONObject area = area(r);
        return new JSONObject().fluentPut("isFromUK", false).fluentPut("carList", BootApi.products(r, r.param("sid"), "transfer").stream()
                .map(p -> Store.obj("carCode", p.get("code"), "carType", p.get("type"), "typeDesc", p.get("name"), "carName", p.get("shortDesc"),
                        "currency", p.get("currency"), "price", fare(p, area.getDoubleValue("km")), "capacity", p.get("seats"),
                        "personLimit", p.get("seats"), "cityCode", r.param("cityCode"),
                        "selectedImgUrl", "@/image/transfer/" + p.get("id") + "_on.png", "unSelectedImgUrl", "@/image/transfer/" + p.get("id") + ".png"))
                .toList());
    }

    /** limo/saveServiceDetails: the route, time and car of an older-style booking, as a draft. */
    static Object limoService(Req r) {
        JSONObject area = area(r);
        JSONObject car = r.store.product(r.need("carCode", "Please choose a car."));
        if (car == null || !"transfer".equals(car.get("kind"))) {
            throw new Fail("Please choose a car.");
        }
        String uuid = UUID.randomUUID().toString();
        r.store.drafts.put(uuid, Store.obj("car", car, "price", fare(car, area.getDoubleValue("km")), "rows", Store.rows("From", r.param("from"),
                "To", r.param("to"), "Area", area.get("areaName"), "Pick-up", r.need("serviceTime", "Please choose a date and time."),
                "Flight", r.param("flightNo"), "Car", car.get("name"))));
        return new JSONObject().fluentPut("uuid", uuid);
    }

    /** limo/savePassengerInfo: the passenger; a bad e-mail is noted beside the field; the booking becomes an unpaid order. */
    static Object limoPassenger(Req r) {
        JSONObject b = booking(r);
        if (!r.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new JSONObject().fluentPut("emailNote", "Please enter a valid e-mail address.");
        }
        int people = r.num("personCount", 0);
        if (people < 1 || people > b.getJSONObject("car").getIntValue("seats")) {
            throw new Fail("This car takes up to " + b.getJSONObject("car").get("seats") + " passengers.");
        }
        JSONObject order = OrderApi.create(r, "3", b.getJSONObject("car"), b.getDoubleValue("price"), people, b.getJSONArray("rows"));
        order.put("passengers", Store.rows("Name", r.need("fullName", "Please enter the passenger's name."), "E-mail", r.param("email"),
                "Mobile", r.param("phoneCode") + " " + r.param("phoneNumber"), "Passengers", people, "Remarks", r.param("remarks")));
        b.put("orderNo", order.get("orderNo"));
        return new JSONObject().fluentPut("uuid", r.param("uuid"));
    }

    /** limo/getOrderDetails: the order of a booking ("uuid"), or of "orderNo" with the voucher "voucherid" applied or removed. */
    static Object limoReview(Req r) {
        JSONObject order = OrderApi.own(r.param("orderNo").isEmpty() ? r.with("orderNo", booking(r).getString("orderNo")) : r);
        if (r.params.containsKey("voucherid")) {
            VoucherApi.apply(r, order);
        }
        String total = String.format("%.2f", order.getDoubleValue("amount"));
        JSONArray cost = new JSONArray();
        cost.add(Store.obj("label", "Transfer", "value", String.format("%.2f", order.getDoubleValue(order.containsKey("base") ? "base" : "amount")), "notes", ""));
        if (order.containsKey("voucherId")) {
            cost.add(Store.obj("label", order.get("voucherName"), "value", String.format("-%.2f", order.getDoubleValue("discount")), "notes", ""));
        }
        JSONArray rows = order.getJSONArray("rows");
        return new JSONObject().fluentPut("orderNo", order.get("orderNo")).fluentPut("currency", order.get("currency"))
                .fluentPut("termsUrl", r.store.base + "pages/gete").fluentPut("costDetail", cost)
                .fluentPut("addressDetail", rows.subList(0, Math.min(2, rows.size()))).fluentPut("serviceDetail", rows.subList(Math.min(2, rows.size()), rows.size()))
                .fluentPut("passengerDetail", order.get("passengers")).fluentPut("total", Store.rows("Total", total));
    }

    /** One of the seed's daily flights on a date, as FlightInfo. */
    static JSONObject flight(Req r, JSONObject f, LocalDate date) {
        LocalDateTime dep = date.atTime(LocalTime.parse(f.getString("dep")));
        LocalDateTime arr = date.atTime(LocalTime.parse(f.getString("arr")));
        if (arr.isBefore(dep)) {
            arr = arr.plusDays(1);
        }
        JSONObject from = r.store.find("airports", "iataCode", f.get("from")), to = r.store.find("airports", "iataCode", f.get("to"));
        return Store.obj("FD_ID", f.get("no") + "-" + date, "FlightNo", f.get("no"), "FillFlightNo", f.get("no"), "FlightDate", date.toString(),
                "FlightDepcode", f.get("from"), "FlightArrcode", f.get("to"), "FlightDep", from.get("cityName"), "FlightArr", to.get("cityName"),
                "FlightDepAirport", from.get("name"), "FlightArrAirport", to.get("name"), "FlightCompany", f.get("airline"),
                "FlightState", f.get("state"), "FlightTerminal", f.get("terminal"), "FlightHTerminal", f.get("arrTerminal"), "BoardGate", f.get("gate"),
                "ShareFlag", "0", "StopFlag", "0", "Fcategory", "0", "BoardState", "",
                "FlightDeptimePlanDate", dep.format(SECONDS), "FlightArrtimePlanDate", arr.format(SECONDS),
                "FlightDeptimeDate", dep.format(SECONDS), "FlightArrtimeDate", arr.format(SECONDS),
                "FlightDeptimeReadyDate", dep.format(SECONDS), "FlightArrtimeReadyDate", arr.format(SECONDS));
    }

    /** flight/getFlightInfo: by number ("flighNo") or route (depCode, arrCode) on "depDate", touching the airport "iataCode". */
    static Object flights(Req r) {
        LocalDate date;
        try {
            date = LocalDate.parse(r.param("depDate"));
        } catch (DateTimeParseException e) {
            throw new Fail("Please choose the flight date.");
        }
        String no = r.param("flighNo").replace(" ", "").toUpperCase(), iata = r.param("iataCode");
        if (no.isEmpty() && r.param("depCode").isEmpty()) {
            throw new Fail("Please enter a flight number.");
        }
        List<JSONObject> found = r.store.list("flights", f -> (no.isEmpty() ? f.getString("from").equals(r.param("depCode")) && f.getString("to").equals(r.param("arrCode"))
                : f.getString("no").equals(no)) && (iata.isEmpty() || iata.equals(f.get("from")) || iata.equals(f.get("to"))))
                .stream().map(f -> flight(r, f, date)).toList();
        return new JSONObject().fluentPut("list", Store.obj("State", 1, "Info", found.isEmpty() ? "No flight found." : "", "Data", found));
    }

    /** flight/getFlightNote: a cancelled flight cannot be booked; a delayed one needs the user's confirmation. */
    static Object flightNote(Req r) {
        return switch (r.param("status")) {
            case "Cancelled" -> throw new Fail("This flight has been cancelled and cannot be booked.");
            case "Delayed" -> new JSONObject().fluentPut("note", "This flight is delayed. Please check the new time before you book.");
            default -> new JSONObject();
        };
    }

    static List<JSONObject> services(Req r, String type) {
        return BootApi.products(r, r.need("sid", "Please choose an airport."), "meetgreet").stream()
                .filter(p -> type.isEmpty() || type.equals(p.getString("serviceType"))).toList();
    }

    /** vvip/getServiceType: the service types offered at the airport, with their lowest price. */
    static Object serviceTypes(Req r) {
        List<JSONObject> types = r.store.list("serviceTypes").stream().filter(t -> !services(r, t.getString("type")).isEmpty()).map(t ->
                Store.copy(t).fluentPut("url", "@/image/vvip/type" + t.get("type") + ".png").fluentPut("imgUrl", "@/image/vvip/type" + t.get("type") + ".png")
                        .fluentPut("batchMoney", services(r, t.getString("type")).stream().mapToDouble(p -> p.getDoubleValue("price")).min().orElse(0))).toList();
        return new JSONObject().fluentPut("serviceType", types);
    }

    /** A meet & greet service: its price covers a party of two (batchNum); each further person costs apersonCost. */
    static JSONObject service(JSONObject p) {
        return Store.obj("id", p.get("id"), "code", p.get("code"), "name", p.get("name"), "airportId", p.get("airportId"), "level", p.get("serviceType"),
                "levelname", p.get("name"), "imgUrl", "@/image/meetgreet/" + p.get("id") + ".png", "batchMoney", p.get("price"), "batchNum", 2,
                "apersonCost", p.get("extraPerson"), "currencyType", p.get("currency"), "discount", "", "originPrice", "",
                "airportCode", p.get("code").toString().substring(0, 3));
    }

    static Object serviceDetail(Req r) {
        JSONObject p = LoungeApi.product(r, "id", "meetgreet");
        JSONObject detail = service(p).fluentPut("mode", p.getIntValue("serviceType")).fluentPut("type", p.getIntValue("serviceType"))
                .fluentPut("batchTip", "Price for up to 2 people").fluentPut("apersonTip", "Each further person " + p.get("currency") + " " + p.get("extraPerson"))
                .fluentPut("applyItems", p.getJSONArray("facilities").stream().map(f -> Store.obj("name", f, "url", "@/image/facility/vvip.png")).toList());
        return new JSONObject().fluentPut("currentTime", System.currentTimeMillis()).fluentPut("maxNum", 6)
                .fluentPut("tip", "Book at least 6 hours before your flight.").fluentPut("detail", detail);
    }

    static int persons(Req r, JSONObject p, String param) {
        int n = r.num(param, 0);
        if (n < 1 || n > 6) {
            throw new Fail("Meet & greet is for 1 to 6 people.");
        }
        return n;
    }

    static String partyPrice(JSONObject p, int persons) {
        return String.format("%.2f", p.getDoubleValue("price") + Math.max(0, persons - 2) * p.getDoubleValue("extraPerson"));
    }

    /** vvip/save: a meet & greet for a flight of the timetable at the airport; an unpaid order. */
    static Object meetGreet(Req r) {
        JSONObject p = LoungeApi.product(r, "id", "meetgreet");
        int persons = persons(r, p, "personNum");
        JSONObject airport = r.store.find("airports", "id", p.get("airportId"));
        String no = r.need("flightNo", "Please choose your flight.").replace(" ", "").toUpperCase();
        if (r.store.list("flights", f -> f.getString("no").equals(no) && (airport.get("iataCode").equals(f.get("from")) || airport.get("iataCode").equals(f.get("to")))).isEmpty()) {
            throw new Fail("This flight does not use " + airport.get("name") + ".");
        }
        String name = r.need("fullName", "Please enter the passenger's name.");
        ProfileApi.email(r);
        if (!r.param("mobileNumber").matches("\\d{6,15}")) {
            throw new Fail("Please enter a valid mobile number.");
        }
        JSONObject order = OrderApi.create(r, "4", p, Double.parseDouble(partyPrice(p, persons)), persons,
                Store.rows("Airport", airport.get("name"), "Terminal", r.param("terminal"), "Flight", no, "Service time", r.param("serviceTime"), "People", persons));
        order.put("passengers", Store.rows("Name", name, "E-mail", r.param("email"), "Mobile", r.param("countryCode") + " " + r.param("mobileNumber"),
                "Notes", r.param("remarks")));
        return meetGreetReview(r, order);
    }

    /** MeetGreetReviewOrderEntity: the order, its passenger, and the totals (a "voucher" row when one is applied). */
    static JSONObject meetGreetReview(Req r, JSONObject order) {
        JSONArray totals = new JSONArray();
        String currency = order.getString("currency");
        totals.add(Store.obj("label", "Service", "price", String.format("%.2f", order.getDoubleValue(order.containsKey("base") ? "base" : "amount")), "coinType", currency));
        if (order.containsKey("voucherId")) {
            totals.add(Store.obj("label", "voucher", "price", String.format("-%.2f", order.getDoubleValue("discount")), "coinType", currency));
        }
        totals.add(Store.obj("label", "Total", "price", String.format("%.2f", order.getDoubleValue("amount")), "coinType", currency));
        return new JSONObject().fluentPut("orderNo", order.get("orderNo")).fluentPut("coinType", currency)
                .fluentPut("totalPrice", order.getDoubleValue("amount")).fluentPut("serviceUrl", r.store.base + "pages/meetgreet")
                .fluentPut("vvipIcon", "@/image/meetgreet/" + order.get("productId") + ".png").fluentPut("orderList", order.get("rows"))
                .fluentPut("passengerList", order.get("passengers")).fluentPut("totalList", totals);
    }
}
