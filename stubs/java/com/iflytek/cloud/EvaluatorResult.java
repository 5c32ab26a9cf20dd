/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): not the vendor's code. A plain local
 * stand-in written from the app's callers: it speaks and judges nothing, it only lets the app's code
 * run its path. */
package com.iflytek.cloud;

/** The result of an evaluation: XML with a sentence and its words, each with a total_score of 0-5. */
public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
