/*
 * Answers every POST with a JSON object holding one fixed jobId string, written as UTF-8; the
 * request body is not read.
 */
package at.cdes.impl.servlet;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PlotOrderZipServlet extends HttpServlet {

  private static final long serialVersionUID = -3901570248581833475L;

  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("jobId", "TODO-UUID");

    Gson gson = new Gson();
    // Closing the writer flushes the buffered JSON into the response.
    java.io.OutputStreamWriter outputStreamWriter = new java.io.OutputStreamWriter(resp.getOutputStream(), "UTF-8");
    gson.toJson(jsonObject, outputStreamWriter);
    // Close output
    outputStreamWriter.close();

  }
}
