package com.ixbevex.gaobencloudclass.events;

/**
 * Posted by the answer-card popups' 交卷 button; the paper screen showing the popup submits its
 * paper on it.
 */
public class CommitAnswerCardEvent {
}
