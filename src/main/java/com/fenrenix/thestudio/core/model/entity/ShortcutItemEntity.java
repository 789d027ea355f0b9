/*
 * Holds one shortcut module entry: an id, a permission level from PermissionsType, a goto type
 * from GotoType, a title, a resource path and a list of name/value goto parameters. The copy
 * constructor reads the source only through its getters. The two nested interfaces hold the int
 * and string constants that the permissions and gotoType fields take.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

import java.util.ArrayList;
import java.util.List;

public class ShortcutItemEntity implements BaseEntity {
	/**
	 * 权限
	 *
	 * @see PermissionsType
	 */
	private int permissions;

	/**
	 * 模块id
	 */
	private long id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 跳转类型
	 *
	 * @see com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity.GotoType
	 */
	private String gotoType;

	/**
	 * 资源路径
	 */
	private String resourcePath;

	/**
	 * 参数
	 */
	private List<GotoParam> gotoParams = new ArrayList<GotoParam>();

	/**
	 * 跳转参数
	 */
	public static class GotoParam {
		/**
		 * 参数名称
		 */
		private String name;

		/**
		 * 参数值
		 */
		private String value;

		/**
		 * 获取名称
		 */
		public String getName() {
			return NullSafe.nullToEmpty(name);
		}

		/**
		 * 设置名称
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * 获取值
		 */
		public String getValue() {
			return NullSafe.nullToEmpty(value);
		}

		/**
		 * 设置值
		 */
		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * The given parameter list is stored as is, replacing the default ArrayList, even when it is
	 * null.
	 */
	public ShortcutItemEntity(long id, int permissions, String gotoType, String title, String resourcePath, List<GotoParam> gotoParams) {
		this.id = id;
		this.permissions = permissions;
		this.gotoType = gotoType;
		this.title = title;
		this.resourcePath = resourcePath;
		this.gotoParams = gotoParams;
	}

	public ShortcutItemEntity(ShortcutItemEntity src) {
		// Because the source is read through its getters, its string fields pass through
		// NullSafe.nullToEmpty before reaching the new object. The parameter list is whatever
		// getGotoParams returns, and no copy of it is made here.
		this(src.getId(), src.getPermissions(), src.getGotoType(), src.getTitle(), src.getResourcePath(), src.getGotoParams());
	}

	public int getPermissions() {
		return permissions;
	}

	public void setPermissions(int permissions) {
		this.permissions = permissions;
	}

	/**
	 * 获取标题
	 */
	public String getTitle() {
		return NullSafe.nullToEmpty(title);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取跳转类型
	 */
	public String getGotoType() {
		return NullSafe.nullToEmpty(gotoType);
	}

	/**
	 * 设置跳转类型
	 */
	public void setGotoType(String gotoType) {
		this.gotoType = gotoType;
	}

	/**
	 * 获取资源路径
	 */
	public String getResourcePath() {
		return NullSafe.nullToEmpty(resourcePath);
	}

	/**
	 * 设置资源路径
	 */
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	/**
	 * 获取参数
	 */
	public List<GotoParam> getGotoParams() {
		return NullSafe.nullToEmptyList(gotoParams);
	}

	/**
	 * 设置参数
	 */
	public void setGotoParams(List<GotoParam> gotoParams) {
		this.gotoParams = gotoParams;
	}

	/**
	 * 获取模块id
	 */
	public long getId() {
		return id;
	}

	/**
	 * 设置模块id
	 */
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Returns the raw title field, not getTitle(), so this can return null.
		return title;
	}

	/**
	 * The values run 1 to 5 and act as distinct levels, not bit flags. The value 3 means EDITABLE
	 * even though it equals LOCKED | SORTABLE.
	 */
	public interface PermissionsType {
		/**
		 * 锁住 - 不能拖动，不能被隐藏
		 */
		int LOCKED = 0x00000001;

		/**
		 * 可排序 - 仅仅是可以拖动，可以被隐藏
		 */
		int SORTABLE = 0x00000002;

		/**
		 * 可编辑 - 编辑时，可以拖动
		 */
		int EDITABLE = 0x00000003;

		/**
		 * 编辑置灰 - 编辑时不可移动
		 */
		int EDIT = 0x00000004;

		/**
		 * 编辑置灰 - 编辑时不会出现
		 */
		int TITLE = 0x00000005;
	}

	/**
	 * These are the string values that the gotoType field holds.
	 */
	public interface GotoType {
		/**
		 * 主页
		 */
		String HOME = "home";

		/**
		 * 明星广场
		 */
		String STAR_SQUARE = "star_square";

		/**
		 * TV直播
		 */
		String TV = "tv";

		/**
		 * 作者
		 */
		String AUTHOR = "author";

		/**
		 * 明星
		 */
		String STAR = "star";

		/**
		 * 个人中心
		 */
		String MINE = "mine";

		/**
		 * 发布资讯
		 */
		String RELEASE_NEWS = "release_news";

		/**
		 * 编辑
		 */
		String EDIT = "edit";
	}
}
