package com.melretia.healthy.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server.
 * Health reports with their images (report/*.htm). A report is a row of table "reports":
 * memberid, reporttype ("1" check-up, "2" lab sheet, "3" prescription), checktime, physicalexam,
 * remark, createtime and imglist [{id, filepath}]. Uploaded images are kept in Store.images under
 * their filepath, which the screens put behind their own image host.
 */
public class ReportRoutes {

	private static final String IMAGE_HOST = "http://app.clinic-portal.example";
	private static int lastImage;

	ReportRoutes(final StubServer server) {
		final Store store = server.store;
		server.route("report/list.htm", request -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				for (Map<String, Object> report : store.find("reports", "memberid", request.get("memberid"))) {
					if (request.get("reporttype").isEmpty() || request.get("reporttype").equals(report.get("reporttype"))) {
						found.add(withImgpath(report));
					}
				}
			}
			Collections.reverse(found);
			return found.isEmpty() ? StubServer.empty("暂无报告") : StubServer.ok(found);
		});
		server.route("report/getone.htm", request -> {
			synchronized (store) {
				Map<String, Object> report = store.first("reports", "id", request.get("reportid"));
				return report == null ? StubServer.fail("报告不存在")
						: StubServer.ok(Collections.singletonList(withImgpath(report)));
			}
		});
		server.route("report/add.htm", request -> {
			if (store.first("users", "id", request.get("memberid")) == null) {
				return StubServer.fail("用户不存在");
			}
			if (!request.get("reporttype").matches("[123]")) {
				return StubServer.fail("报告类型错误");
			}
			Map<String, Object> fields = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "memberid", "reporttype", "checktime", "physicalexam", "remark" }) {
				fields.put(key, request.get(key));
			}
			fields.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			fields.put("imglist", new ArrayList<Map<String, Object>>());
			synchronized (store) {
				Map<String, Object> report = store.insert("reports", fields);
				addImages(store, report, request.files);
				return StubServer.ok(report);
			}
		});
		server.route("report/update.htm", request -> {
			synchronized (store) {
				Map<String, Object> report = store.first("reports", "id", request.get("reportid"));
				if (report == null || !report.get("memberid").equals(request.get("memberid"))) {
					return StubServer.fail("报告不存在");
				}
				for (String key : new String[] { "checktime", "physicalexam", "remark" }) {
					report.put(key, request.get(key));
				}
				addImages(store, report, request.files);
				return StubServer.ok(report);
			}
		});
		server.route("report/delimg.htm", request -> {
			synchronized (store) {
				for (Map<String, Object> report : store.table("reports")) {
					for (Map<String, Object> image : images(report)) {
						if (image.get("id").equals(request.get("fileid"))) {
							images(report).remove(image);
							store.images.remove(image.get("filepath"));
							return StubServer.ok(null);
						}
					}
				}
				return StubServer.fail("图片不存在");
			}
		});
		server.route("report/del.htm", request -> {
			synchronized (store) {
				Map<String, Object> report = store.first("reports", "id", request.get("reportid"));
				if (report == null) {
					return StubServer.fail("报告不存在");
				}
				for (Map<String, Object> image : images(report)) {
					store.images.remove(image.get("filepath"));
				}
				store.table("reports").remove(report);
				return StubServer.ok(null);
			}
		});
	}

	/** Stores each uploaded file as an image of the report, served back under its filepath. */
	public static void addImages(Store store, Map<String, Object> report, List<byte[]> files) {
		synchronized (store) {
			for (byte[] file : files) {
				Map<String, Object> image = new LinkedHashMap<String, Object>();
				image.put("id", "img" + (++lastImage));
				image.put("filepath", "/healthy/upload/report/" + report.get("id") + "_" + lastImage + ".jpg");
				store.images.put((String) image.get("filepath"), file);
				images(report).add(image);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> images(Map<String, Object> report) {
		return (List<Map<String, Object>>) report.get("imglist");
	}

	/** The report as sent: with imgpath, the full address of its first image ("" when none). */
	private static Map<String, Object> withImgpath(Map<String, Object> report) {
		Map<String, Object> sent = new LinkedHashMap<String, Object>(report);
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>(images(report));
		sent.put("imglist", images);
		sent.put("imgpath", images.isEmpty() ? "" : IMAGE_HOST + images.get(0).get("filepath"));
		return sent;
	}
}
