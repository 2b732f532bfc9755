package com.jalnorix.bbs.db.entity;

/**
 * Reply of /ActivityList?ts= (the new-gifts dot). Only a parse target: no code reads its fields.
 */
public class LiBaoHongDianJson {
}
