/*
 * Paints JTable cells by the status text in model column 9: rows whose status is "1" get an amber
 * background, others a pale blue one, and selected cells take the constructor's selection color
 * with white text instead of black.
 */
package CommonUI;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

// Renderer that colors JTable rows according to the status value in column 9
public class ColorTableRowRenderer extends DefaultTableCellRenderer
{
   // Different colors are stored in
   // a hashtable based on a row index
   private Hashtable<Object, Object> _htbrowclr;
   private Hashtable<Object, Object> _htbcolclr;
   private Hashtable<Object, Object> _htbselcellclr;
   private Hashtable<Object, Object> _htbrowtoclr;
   Color _alternateColor;
   Color _whiteColor;
   Color _selectedColor;


   public ColorTableRowRenderer(Color prm_altColor,Color prm_WhiteColor,Color prm_selectColor) 
   {
     super();
     _alternateColor=prm_altColor;
     _whiteColor=prm_WhiteColor;
     _selectedColor=prm_selectColor;
     _htbrowclr = new Hashtable<>();
     _htbcolclr = new Hashtable<>();
     _htbrowtoclr = new Hashtable<>();
     _htbselcellclr= new Hashtable<>();
   }
   public void setRowColor(int prm_intRow,Color prm_Color)
   {
     _htbrowclr.put(new Integer(prm_intRow),prm_Color);
   }
   public void setColColor(int prm_intCol,Color prm_Color)
   {
     _htbcolclr.put(new Integer(prm_intCol),prm_Color);
   }
   public void setRowColToColor(int prm_intRow,int prm_intCol,Color prm_clrColor, Color prm_clrSelected)
   {
    // Cell entries are keyed by the row and column digits joined as text, so row 3, column 4
    // becomes "34"; normal and selected colors sit in two tables under that key.
    _htbrowtoclr.put(String.valueOf(prm_intRow)+String.valueOf(prm_intCol),prm_clrColor) ;
    _htbselcellclr.put(String.valueOf(prm_intRow)+String.valueOf(prm_intCol),prm_clrSelected) ; 
   }
   public Component getTableCellRendererComponent(
     JTable table, Object value, boolean selected,
     boolean focused, int row, int column)
   {
     // The superclass sets up the text and default colors first, so the colors set afterward
     // override them.
     super.getTableCellRendererComponent(table, value, selected, 
      focused, row, column); 
     Color bg = null;
    Color _ColorHeighlight=new Color(225, 166, 8);
    Color _ColorDefault=new Color(237,243,254);    


   Color fg = null;
   if (selected)
   fg=Color.white;
   else
   fg=Color.black;
   setForeground(fg);
   
   // Column 9 must hold a non-null String, or the cast or the equals call throws.
   String status=(String)table.getModel().getValueAt(row, 9);
  
   if(status.equals("1"))
   bg = _ColorHeighlight;
   else
   bg = _ColorDefault;
   
  
    if(!selected && status.equals("1"))
      bg = _ColorHeighlight;
    // Selection outranks status: a selected row with status "1" gets the selection color, not
    // amber.
    if(selected)
    {
      bg = _selectedColor;
    }   
    if(!selected && !status.equals("1"))
     {
       bg = _ColorDefault;
       
     }
     
      setBackground(bg);
      return this;
   }   
}
