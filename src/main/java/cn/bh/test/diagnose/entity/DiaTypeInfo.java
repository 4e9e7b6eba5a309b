package cn.bh.test.diagnose.entity;

/** A question type (section) of a diagnosis template; held in DiaTemplateInfo's type list. */
public class DiaTypeInfo {
}
