package tsou.lib.activity;

/**
 * 发布需求：和发帖一样的表单，栏目类型由 ExtraType、ExtraTypeID 带来
 */
public class EditNeedsFbActivity extends EditBBSReport {
}
