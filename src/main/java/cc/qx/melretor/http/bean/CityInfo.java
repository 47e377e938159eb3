/*
 * Builds a fixed lookup table from short numeric code strings to Chinese place names, so other
 * code can turn a code such as "0571" into "杭州市". The constructor does all the work. It installs a
 * fresh HashMap through the setter and then fills it through the getter, one put per entry, so the
 * table is complete as soon as the object exists. Readers then get the live map from getCityInfo,
 * and setCityInfo can swap in a different map afterwards. No lookup helper sits on top, so callers
 * use the plain HashMap methods directly.
 */
package cc.qx.melretor.http.bean;

import java.util.HashMap;

/**
 * 区号及城市名(级别为市)
 *
 */
public class CityInfo {

	/**
	 * Starts out null and is only usable after the constructor's first step replaces it. Keys are
	 * digit strings of three or four characters and values are the names as written, with no
	 * normalisation of either.
	 */
	private HashMap<String, String> cityInfo = null;// 区号，城市名

	/**
	 * Every entry is hard-coded here, so each new instance allocates and fills its own map of a
	 * few hundred entries. Adding or changing a code means editing this list.
	 */
	public CityInfo() {
		// Must come before any put below, because the field is still null at this point;
		// getCityInfo would hand back null and the first put would throw a NullPointerException.
		setCityInfo(new HashMap<String, String>());
		// Keys are compared as whole strings, so a lookup for "10" or "0100" misses this entry; a
		// caller has to pass exactly "010", leading zero included.
		getCityInfo().put("010", "北京市");
		getCityInfo().put("021", "上海市");
		getCityInfo().put("022", "天津市");
		getCityInfo().put("023", "重庆市");
		// These two keys have no leading zero, unlike the other keys in the table, so a lookup for
		// "0852" lands on the entry further down ("遵义市") rather than on this one.
		getCityInfo().put("852", "香港");
		getCityInfo().put("853", "澳门");

		// From here most keys have four characters. A three-character key and a four-character key
		// never collide, so "031" is absent even though several keys start with it.
		getCityInfo().put("0310", "邯郸市");
		getCityInfo().put("0311", "石家庄");
		getCityInfo().put("0312", "保定市");
		getCityInfo().put("0313", "张家口");
		getCityInfo().put("0314", "承德市");
		getCityInfo().put("0315", "唐山市");
		getCityInfo().put("0316", "廊坊市");
		getCityInfo().put("0317", "沧州市");
		getCityInfo().put("0318", "衡水市");
		getCityInfo().put("0319", "邢台市");
		getCityInfo().put("0335", "秦皇岛");

		getCityInfo().put("0570", "衢州市");
		getCityInfo().put("0571", "杭州市");
		getCityInfo().put("0572", "湖州市");
		getCityInfo().put("0573", "嘉兴市");
		getCityInfo().put("0574", "宁波市");
		getCityInfo().put("0575", "绍兴市");
		getCityInfo().put("0576", "台州市");
		getCityInfo().put("0577", "温州市");
		getCityInfo().put("0578", "丽水市");
		getCityInfo().put("0579", "金华市");
		getCityInfo().put("0580", "舟山市");

		// Groups are separated only by blank lines in the source. HashMap keeps no insertion
		// order, so iterating over the map returns entries in hash order, not in this grouping.
		getCityInfo().put("024", "沈阳市");
		getCityInfo().put("0410", "铁岭市");
		getCityInfo().put("0411", "大连市");
		getCityInfo().put("0412", "鞍山市");
		getCityInfo().put("0413", "抚顺市");
		getCityInfo().put("0414", "本溪市");
		getCityInfo().put("0415", "丹东市");
		getCityInfo().put("0416", "锦州市");
		getCityInfo().put("0417", "营口市");
		getCityInfo().put("0418", "阜新市");
		getCityInfo().put("0419", "辽阳市");
		getCityInfo().put("0421", "朝阳市");
		getCityInfo().put("0427", "盘锦市");
		getCityInfo().put("0429", "葫芦岛");

		getCityInfo().put("027", "武汉市");
		getCityInfo().put("0710", "襄城市");
		getCityInfo().put("0711", "鄂州市");
		getCityInfo().put("0712", "孝感市");
		getCityInfo().put("0713", "黄州市");
		getCityInfo().put("0714", "黄石市");
		getCityInfo().put("0715", "咸宁市");
		getCityInfo().put("0716", "荆沙市");
		getCityInfo().put("0717", "宜昌市");
		getCityInfo().put("0718", "恩施市");
		getCityInfo().put("0719", "十堰市");
		getCityInfo().put("0722", "随枣市");
		getCityInfo().put("0724", "荆门市");
		getCityInfo().put("0728", "江汉市");

		getCityInfo().put("025", "南京市");
		getCityInfo().put("0510", "无锡市");
		getCityInfo().put("0511", "镇江市");
		getCityInfo().put("0512", "苏州市");
		getCityInfo().put("0513", "南通市");
		getCityInfo().put("0514", "扬州市");
		getCityInfo().put("0515", "盐城市");
		getCityInfo().put("0516", "徐州市");
		getCityInfo().put("0517", "淮安市");
		getCityInfo().put("0518", "连云港");
		getCityInfo().put("0519", "常州市");
		getCityInfo().put("0523", "泰州市");

		getCityInfo().put("0470", "海拉尔");
		getCityInfo().put("0471", "呼和浩特");
		getCityInfo().put("0472", "包头市");
		getCityInfo().put("0473", "乌海市");
		getCityInfo().put("0474", "集宁市");
		getCityInfo().put("0475", "通辽市");
		getCityInfo().put("0476", "赤峰市");
		getCityInfo().put("0477", "东胜市");
		getCityInfo().put("0478", "临河市");
		getCityInfo().put("0479", "锡林浩特");
		getCityInfo().put("0482", "乌兰浩特");
		getCityInfo().put("0483", "阿拉善左旗");

		getCityInfo().put("0790", "新余市");
		getCityInfo().put("0791", "南昌市");
		getCityInfo().put("0792", "九江市");
		getCityInfo().put("0793", "上饶市");
		getCityInfo().put("0794", "临川市");
		getCityInfo().put("0795", "宜春市");
		getCityInfo().put("0796", "吉安市");
		getCityInfo().put("0797", "赣州市");
		getCityInfo().put("0798", "景德镇");
		getCityInfo().put("0799", "萍乡市");

		getCityInfo().put("0701", "鹰潭市");
		getCityInfo().put("0350", "忻州市");
		getCityInfo().put("0351", "太原市");
		getCityInfo().put("0352", "大同市");
		getCityInfo().put("0353", "阳泉市");
		getCityInfo().put("0354", "榆次市");
		getCityInfo().put("0355", "长治市");
		getCityInfo().put("0356", "晋城市");
		getCityInfo().put("0357", "临汾市");
		getCityInfo().put("0358", "离石市");
		getCityInfo().put("0359", "运城市");

		getCityInfo().put("0930", "临夏市");
		getCityInfo().put("0931", "兰州市");
		getCityInfo().put("0932", "定西市");
		getCityInfo().put("0933", "平凉市");
		getCityInfo().put("0934", "西峰市");
		getCityInfo().put("0935", "武威市");
		getCityInfo().put("0936", "张掖市");
		getCityInfo().put("0937", "酒泉市");
		getCityInfo().put("0938", "天水市");
		getCityInfo().put("0941", "甘南州");
		getCityInfo().put("0943", "白银市");

		getCityInfo().put("0530", "菏泽市");
		getCityInfo().put("0531", "济南市");
		getCityInfo().put("0532", "青岛市");
		getCityInfo().put("0533", "淄博市");
		getCityInfo().put("0534", "德州市");
		getCityInfo().put("0535", "烟台市");
		getCityInfo().put("0536", "潍坊市");
		getCityInfo().put("0537", "济宁市");
		getCityInfo().put("0538", "泰安市");
		getCityInfo().put("0539", "临沂市");

		getCityInfo().put("0450", "阿城市");
		getCityInfo().put("0451", "哈尔滨");
		getCityInfo().put("0452", "齐齐哈尔");
		getCityInfo().put("0453", "牡丹江");
		getCityInfo().put("0454", "佳木斯");
		getCityInfo().put("0455", "绥化市");
		getCityInfo().put("0456", "黑河市");
		getCityInfo().put("0457", "加格达奇");
		getCityInfo().put("0458", "伊春市");
		getCityInfo().put("0459", "大庆市");

		getCityInfo().put("0591", "福州市");
		getCityInfo().put("0592", "厦门市");
		getCityInfo().put("0593", "宁德市");
		getCityInfo().put("0594", "莆田市");
		getCityInfo().put("0595", "泉州市");
		// Same key as the line above, and HashMap.put replaces the earlier value. After
		// construction get("0595") returns "晋江市", and "泉州市" is no longer in the map.
		getCityInfo().put("0595", "晋江市");
		getCityInfo().put("0596", "漳州市");
		getCityInfo().put("0597", "龙岩市");
		getCityInfo().put("0598", "三明市");
		getCityInfo().put("0599", "南平市");

		getCityInfo().put("020", "广州市");
		getCityInfo().put("0751", "韶关市");
		getCityInfo().put("0752", "惠州市");
		getCityInfo().put("0753", "梅州市");
		getCityInfo().put("0754", "汕头市");
		getCityInfo().put("0755", "深圳市");
		getCityInfo().put("0756", "珠海市");
		getCityInfo().put("0757", "佛山市");
		getCityInfo().put("0758", "肇庆市");
		getCityInfo().put("0759", "湛江市");
		getCityInfo().put("0760", "中山市");
		getCityInfo().put("0762", "河源市");
		getCityInfo().put("0763", "清远市");
		getCityInfo().put("0765", "顺德市");
		getCityInfo().put("0766", "云浮市");
		getCityInfo().put("0768", "潮州市");
		getCityInfo().put("0769", "东莞市");

		getCityInfo().put("0660", "汕尾市");
		getCityInfo().put("0661", "潮阳市");
		getCityInfo().put("0662", "阳江市");
		getCityInfo().put("0663", "揭西市");

		getCityInfo().put("028", "成都市");
		getCityInfo().put("0810", "涪陵市");
		// A value can sit under more than one key: "重庆市" is stored for both "023" and "0811", and
		// "泸州市" for both "0830" and "0840". Reversing the map by name would therefore not give a
		// single code.
		getCityInfo().put("0811", "重庆市");
		getCityInfo().put("0812", "攀枝花");
		getCityInfo().put("0813", "自贡市");
		getCityInfo().put("0814", "永川市");
		getCityInfo().put("0816", "绵阳市");
		getCityInfo().put("0817", "南充市");
		getCityInfo().put("0818", "达县市");
		getCityInfo().put("0819", "万县市");
		getCityInfo().put("0825", "遂宁市");
		getCityInfo().put("0826", "广安市");
		getCityInfo().put("0827", "巴中市");
		getCityInfo().put("0830", "泸州市");
		getCityInfo().put("0831", "宜宾市");
		getCityInfo().put("0832", "内江市");
		getCityInfo().put("0833", "乐山市");
		getCityInfo().put("0834", "西昌市");
		getCityInfo().put("0835", "雅安市");
		getCityInfo().put("0836", "康定市");
		getCityInfo().put("0837", "马尔康");
		getCityInfo().put("0838", "德阳市");
		getCityInfo().put("0839", "广元市");
		getCityInfo().put("0840", "泸州市");

		getCityInfo().put("0730", "岳阳市");
		getCityInfo().put("0731", "长沙市");
		getCityInfo().put("0732", "湘潭市");
		getCityInfo().put("0733", "株州市");
		getCityInfo().put("0734", "衡阳市");
		getCityInfo().put("0735", "郴州市");
		getCityInfo().put("0736", "常德市");
		getCityInfo().put("0737", "益阳市");
		getCityInfo().put("0738", "娄底市");
		getCityInfo().put("0739", "邵阳市");
		getCityInfo().put("0743", "吉首市");
		getCityInfo().put("0744", "张家界");
		getCityInfo().put("0745", "怀化市");
		getCityInfo().put("0746", "永州冷");

		getCityInfo().put("0370", "商丘市");
		getCityInfo().put("0371", "郑州市");
		getCityInfo().put("0372", "安阳市");
		getCityInfo().put("0373", "新乡市");
		getCityInfo().put("0374", "许昌市");
		getCityInfo().put("0375", "平顶山");
		getCityInfo().put("0376", "信阳市");
		getCityInfo().put("0377", "南阳市");
		getCityInfo().put("0378", "开封市");
		getCityInfo().put("0379", "洛阳市");
		getCityInfo().put("0391", "焦作市");
		getCityInfo().put("0392", "鹤壁市");
		getCityInfo().put("0393", "濮阳市");
		getCityInfo().put("0394", "周口市");
		getCityInfo().put("0395", "漯河市");
		getCityInfo().put("0396", "驻马店");
		getCityInfo().put("0398", "三门峡");

		getCityInfo().put("0870", "昭通市");
		getCityInfo().put("0871", "昆明市");
		getCityInfo().put("0872", "大理市");
		getCityInfo().put("0873", "个旧市");
		getCityInfo().put("0874", "曲靖市");
		getCityInfo().put("0875", "保山市");
		getCityInfo().put("0876", "文山市");
		getCityInfo().put("0877", "玉溪市");
		getCityInfo().put("0878", "楚雄市");
		getCityInfo().put("0879", "思茅市");

		getCityInfo().put("0691", "景洪市");
		getCityInfo().put("0692", "潞西市");
		getCityInfo().put("0881", "东川市");
		getCityInfo().put("0883", "临沧市");
		getCityInfo().put("0886", "六库市");
		getCityInfo().put("0887", "中甸市");
		getCityInfo().put("0888", "丽江市");

		getCityInfo().put("0550", "滁州市");
		getCityInfo().put("0551", "合肥市");
		getCityInfo().put("0552", "蚌埠市");
		getCityInfo().put("0553", "芜湖市");
		getCityInfo().put("0554", "淮南市");
		getCityInfo().put("0555", "马鞍山");
		getCityInfo().put("0556", "安庆市");
		getCityInfo().put("0557", "宿州市");
		getCityInfo().put("0558", "阜阳市");
		getCityInfo().put("0559", "黄山市");

		getCityInfo().put("0561", "淮北市");
		getCityInfo().put("0562", "铜陵市");
		getCityInfo().put("0563", "宣城市");
		getCityInfo().put("0564", "六安市");
		getCityInfo().put("0565", "巢湖市");
		getCityInfo().put("0566", "贵池市");

		getCityInfo().put("0951", "银川市");
		getCityInfo().put("0952", "石嘴山");
		getCityInfo().put("0953", "吴忠市");
		getCityInfo().put("0954", "固原市");

		getCityInfo().put("0431", "长春市");
		getCityInfo().put("0432", "吉林市");
		getCityInfo().put("0433", "延吉市");
		getCityInfo().put("0434", "四平市");
		getCityInfo().put("0435", "通化市");
		getCityInfo().put("0436", "白城市");
		getCityInfo().put("0437", "辽源市");
		getCityInfo().put("0438", "松原市");
		getCityInfo().put("0439", "浑江市");
		getCityInfo().put("0440", "珲春市");

		getCityInfo().put("0770", "防城港");
		getCityInfo().put("0771", "南宁市");
		getCityInfo().put("0772", "柳州市");
		getCityInfo().put("0773", "桂林市");
		getCityInfo().put("0774", "梧州市");
		getCityInfo().put("0775", "玉林市");
		getCityInfo().put("0776", "百色市");
		getCityInfo().put("0777", "钦州市");
		getCityInfo().put("0778", "河池市");
		getCityInfo().put("0779", "北海市");

		getCityInfo().put("0851", "贵阳市");
		getCityInfo().put("0852", "遵义市");
		getCityInfo().put("0853", "安顺市");
		getCityInfo().put("0854", "都均市");
		getCityInfo().put("0855", "凯里市");
		getCityInfo().put("0856", "铜仁市");
		getCityInfo().put("0857", "毕节市");
		getCityInfo().put("0858", "六盘水");
		getCityInfo().put("0859", "兴义市");

		getCityInfo().put("029", "西安市");
		getCityInfo().put("0910", "咸阳市");
		getCityInfo().put("0911", "延安市");
		getCityInfo().put("0912", "榆林市");
		getCityInfo().put("0913", "渭南市");
		getCityInfo().put("0914", "商洛市");
		getCityInfo().put("0915", "安康市");
		getCityInfo().put("0916", "汉中市");
		getCityInfo().put("0917", "宝鸡市");
		getCityInfo().put("0919", "铜川市");

		getCityInfo().put("0971", "西宁市");
		getCityInfo().put("0972", "海东市");
		getCityInfo().put("0973", "同仁市");
		getCityInfo().put("0974", "共和市");
		getCityInfo().put("0975", "玛沁市");
		getCityInfo().put("0976", "玉树市");
		getCityInfo().put("0977", "德令哈");

		getCityInfo().put("0890", "儋州市");
		getCityInfo().put("0898", "海口市");
		getCityInfo().put("0899", "三亚市");
		getCityInfo().put("0891", "拉萨市");
		getCityInfo().put("0892", "日喀则");
		getCityInfo().put("0893", "山南市");

		// In this last group the keys are not in numeric order, which has no effect since only the
		// key string decides where HashMap stores an entry.
		getCityInfo().put("0991", "乌鲁木齐");
		getCityInfo().put("0990", "克拉玛依");
		getCityInfo().put("0995", "吐鲁番");
		getCityInfo().put("0902", "哈密市");
		getCityInfo().put("0994", "昌吉回族自治州");
		getCityInfo().put("0909", "博尔塔拉蒙古自治州");
		getCityInfo().put("0996", "巴音郭楞蒙古自治州");
		getCityInfo().put("0997", "阿克苏市");
		getCityInfo().put("0908", "克孜勒苏柯尔克孜自治州");
		getCityInfo().put("0903", "和田地区");
		getCityInfo().put("0999", "伊犁哈萨克自治州");
		getCityInfo().put("0901", "塔城地区");
		// "0990" was already put a few lines above, so this later put wins. get("0990") returns
		// "和布克赛尔蒙古自治县", and the earlier name for that key is dropped.
		getCityInfo().put("0990", "和布克赛尔蒙古自治县");
		getCityInfo().put("0906", "阿勒泰地区");
		getCityInfo().put("0993", "石河子市");
		getCityInfo().put("0998", "图木舒克市");
	}

	/**
	 * Returns the field itself rather than a copy, so a put or remove through the result changes
	 * the table for every holder of this instance. It returns null only if setCityInfo was given
	 * null.
	 */
	public HashMap<String, String> getCityInfo() {
		return cityInfo;
	}

	/**
	 * Replaces the whole table by reference, so the entries loaded in the constructor are no
	 * longer reachable through this object. Later changes the caller makes to the map it passed in
	 * show up here too.
	 */
	public void setCityInfo(HashMap<String, String> cityInfo) {
		this.cityInfo = cityInfo;
	}

}
